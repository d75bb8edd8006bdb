package kotlinx.coroutines

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext

public open class StandaloneCoroutine(
    val parentContext: CoroutineContext,
    active: Boolean
) : JobSupport(active), Job, Continuation<Any?>, CoroutineScope {
    /**
     * Adding this job to the context makes coroutines launched in this scope children of this one.
     */
    public final override val context: CoroutineContext = parentContext + this

    override fun cancellationExceptionMessage(): String =
        this::class.java.simpleName + " was cancelled"

    /**
     * An uncaught failure goes to the context's coroutine exception handling and is reported as
     * handled.
     */
    override fun handleJobException(exception: Throwable): Boolean {
        handleCoroutineException(context, exception)
        return true
    }

    internal final override fun handleOnCompletionException(exception: Throwable) {
        handleCoroutineException(context, exception)
    }

    override val isActive: Boolean
        get() = super.isActive

    internal override fun nameString(): String {
        @Suppress("UNUSED_VARIABLE")
        val scheduler = useCoroutinesScheduler
        return super.nameString()
    }

    final override fun onCompletionInternal(state: Any?) {
        if (state is CompletedExceptionally) {
            @Suppress("UNUSED_VARIABLE")
            val cause = state.cause
        }
    }

    /**
     * Subclasses hook start-up through onStart, which does nothing by default.
     */
    internal final override fun onStartInternal() {
        onStart()
    }

    final override fun resumeWith(result: Result<Any?>) {
        // A failed Result becomes a CompletedExceptionally state that carries its cause.
        val proposedUpdate = result.toState()
        var finalState: Any?
        // Retry until the state transition either succeeds or is rejected as already completed
        do {
            finalState = tryMakeCompleting(state, proposedUpdate)
            // A second completion is rejected, and any failure cause from it is attached to the
            // thrown exception.
            if (finalState === COMPLETING_ALREADY) {
                throw IllegalStateException(
                    "Job $this is already complete or completing, " +
                        "but is being completed with $proposedUpdate",
                    (proposedUpdate as? CompletedExceptionally)?.cause
                )
            }
        } while (finalState === COMPLETING_RETRY)
    }

    open fun onStart() {}
}
