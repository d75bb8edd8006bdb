/*
 * Declares an empty public class with no fields or methods.
 */
package com.meldetro.siga.model;

public class Pint_$$ExternalSynthetic0 {
}
