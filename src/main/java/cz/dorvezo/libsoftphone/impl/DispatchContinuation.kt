package cz.dorvezo.libsoftphone.impl
