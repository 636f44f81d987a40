package com.sylatix.terminalsdk.objects;

/** How the reader treats contact cards; the library sets a default one. No code here reads it. */
public class ContactBehavior {
}
