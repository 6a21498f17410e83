package cz.dorvezo.libsoftphone.filestorage

import cz.dorvezo.ali.AndroidUtil

object FileStorageManager {
    private val storage by lazy { FileStorage(AndroidUtil.getContext()) }

    @JvmStatic
    fun getInstance(): FileStorage = storage
}
