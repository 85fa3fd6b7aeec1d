package dev.qualeren.admin.util

import android.content.Context
import android.content.Intent
import androidx.core.content.FileProvider
import dev.qualeren.admin.data.Csv
import dev.qualeren.admin.ui.CsvExport
import java.io.File
import kotlin.text.Charsets

/**
 * Запись файла выгрузки в каталог `exports/` кэша приложения и отправка
 * через системный диалог. Доступ на чтение получатель получает через
 * [FileProvider].
 */
object CsvShare {

    private const val DIR = "exports"

    /** Записывает выгрузку на диск и возвращает файл. Старые выгрузки удаляются. */
    fun write(context: Context, export: CsvExport): File {
        val dir = File(context.cacheDir, DIR).apply { mkdirs() }
        // В папке остаётся только последняя выгрузка.
        dir.listFiles()?.forEach { it.delete() }

        val file = File(dir, Csv.safeFileName(export.fileName))
        file.writeText(export.content, Charsets.UTF_8)
        return file
    }

    /** Записывает выгрузку и открывает системный диалог отправки. */
    fun share(context: Context, export: CsvExport) {
        val file = write(context, export)
        val uri = FileProvider.getUriForFile(
            context,
            "${context.packageName}.fileproviders",
            file,
        )
        val intent = Intent(Intent.ACTION_SEND).apply {
            type = "text/csv"
            putExtra(Intent.EXTRA_STREAM, uri)
            putExtra(Intent.EXTRA_SUBJECT, file.nameWithoutExtension)
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        }
        context.startActivity(
            Intent.createChooser(intent, file.name).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        )
    }
}
