package cz.dorvezo.libsoftphone.filestorage

import android.content.Context
import android.net.Uri
import java.io.File
import java.io.OutputStream

/**
 * Files the library keeps in the application's cache directory.
 */
class FileStorage(private val context: Context) {
    /**
     * A file named [name] in the cache subdirectory [directory]; the directory is created.
     */
    fun createCacheFile(directory: String, name: String?): File {
        val dir = File(context.cacheDir, directory).apply { mkdirs() }
        return File(dir, name ?: "file")
    }

    fun getUri(file: File): Uri = Uri.fromFile(file)

    fun getOutputStream(uri: Uri): OutputStream? = context.contentResolver.openOutputStream(uri)

    /**
     * Copies the content of [uri] into [output] and closes both.
     */
    fun save(uri: Uri, output: OutputStream?) {
        if (output == null) return
        output.use { out ->
            context.contentResolver.openInputStream(uri)?.use { it.copyTo(out) }
        }
    }

    /**
     * Copies [uri] into the cache; [path] names the subdirectories and, last, the file.
     */
    fun saveToCache(uri: Uri, path: Array<String?>): Uri? {
        val file = createCacheFile(path.dropLast(1).joinToString(File.separator), path.lastOrNull())
        val target = getUri(file)
        save(uri, getOutputStream(target))
        return target
    }
}
