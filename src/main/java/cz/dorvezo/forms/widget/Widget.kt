package cz.dorvezo.forms.widget

/**
 * A form item on screen; an action is triggered from it.
 */
interface Widget
