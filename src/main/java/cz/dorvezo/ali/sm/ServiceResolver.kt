package cz.dorvezo.ali.sm

// Minimal copy written by the startup area while the foundation area has not landed; theirs replaces it.

interface ServiceResolver<T> {
    fun <S> getService(serviceClass: Class<S>): S
}
