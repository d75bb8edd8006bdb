package com.meldetro.siga

import android.content.Context
import android.os.Looper
import org.robolectric.RuntimeEnvironment
import androidx.appcompat.app.AppCompatDelegate
import androidx.work.impl.WorkManagerImpl
import com.bumptech.glide.Glide
import com.meldetro.siga.model.Pint
import com.meldetro.siga.model.Pint_Table
import com.meldetro.siga.stub.SigaStubServer
import com.raizlabs.android.dbflow.sql.language.Select
import org.junit.After
import org.junit.Before
import org.robolectric.Shadows.shadowOf

/**
 * Starts the stand-in API server for each test and points the app at it.
 */
abstract class AppTestSupport {
    lateinit var server: SigaStubServer
    val context: Context get() = RuntimeEnvironment.getApplication()

    @Before
    fun startServer() {
        // Retrofit posts its callbacks to the main looper only on Android's VM.
        System.setProperty("java.vm.name", "Dalvik")
        server = SigaStubServer(pageSize = 6)
        server.start()
        System.setProperty("siga.api.url", server.baseUrl)
    }

    @After
    fun stopServer() {
        // Lets work still running on other threads post its results within this test.
        repeat(20) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(25)
        }
        server.stop()
        System.clearProperty("siga.api.url")
        Glide.tearDown()
        // AppCompat would recreate this test's activities when a later test changes the night mode.
        val delegates = AppCompatDelegate::class.java.getDeclaredField("sActivityDelegates")
        delegates.isAccessible = true
        (delegates.get(null) as MutableCollection<*>).clear()
        // WorkManager keeps its instance in static fields; the next test's application starts anew.
        for (name in listOf("sDelegatedInstance", "sDefaultInstance")) {
            val field = WorkManagerImpl::class.java.getDeclaredField(name)
            field.isAccessible = true
            field.set(null, null)
        }
    }

    /** The picture's stored row. */
    fun stored(imgid: Long) = Select().from(Pint::class.java).where(Pint_Table.imgid.eq(imgid)).querySingle()!!

    /**
     * Runs the main looper until the condition holds; network and database work runs on other
     * threads meanwhile.
     */
    fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            if (System.currentTimeMillis() > end) throw AssertionError("condition not met in time")
            Thread.sleep(10)
        }
    }
}
