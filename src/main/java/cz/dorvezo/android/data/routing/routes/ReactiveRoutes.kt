package cz.dorvezo.android.data.routing.routes
