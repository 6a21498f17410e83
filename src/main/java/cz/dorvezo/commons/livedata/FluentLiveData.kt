package cz.dorvezo.commons.livedata

import androidx.lifecycle.LiveData
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.map

/** Chains LiveData transformations from Java: `FluentLiveData.of(data).map(f).distinctUntilChanged().get()`. */
class FluentLiveData<T> private constructor(private val liveData: LiveData<T>) {

    fun <R> map(transform: (T) -> R): FluentLiveData<R> = FluentLiveData(liveData.map(transform))

    fun distinctUntilChanged(): FluentLiveData<T> = FluentLiveData(liveData.distinctUntilChanged())

    fun get(): LiveData<T> = liveData

    companion object {
        @JvmStatic
        fun <T> of(liveData: LiveData<T>): FluentLiveData<T> = FluentLiveData(liveData)
    }
}
