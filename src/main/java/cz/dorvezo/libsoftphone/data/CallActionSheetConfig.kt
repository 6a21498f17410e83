package cz.dorvezo.libsoftphone.data

/**
 * What the native engine hands over when it asks for the dial action sheet.
 */
class CallActionSheetConfig
