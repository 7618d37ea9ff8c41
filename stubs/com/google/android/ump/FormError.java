package com.google.android.ump;

/** Stand-in for Google's User Messaging Platform (UMP) SDK, which no registry serves as a jar: a form's error. */
public class FormError {
}
