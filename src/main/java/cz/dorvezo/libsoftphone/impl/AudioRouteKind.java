/*
 * Two route kinds, Telecom then App, with ordinals 0 and 1.
 */
package cz.dorvezo.libsoftphone.impl;

public enum AudioRouteKind {
	Telecom,
	App;
}
