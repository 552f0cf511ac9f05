package app.chat

import io.reactivex.rxjava3.core.Completable
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import java.io.IOException

/**
 * Posts a file to storage through the upload form the server handed out (S3-style POST): the
 * form's fields first, then the file itself.
 */
class AmazonStorageClient(private val okHttpClient: OkHttpClient) {

    fun uploadFile(fields: Map<String, String>, contentType: String, bytes: ByteArray, url: String): Completable =
        Completable.fromAction {
            val body = MultipartBody.Builder().setType(MultipartBody.FORM).apply {
                fields.forEach { (name, value) -> addFormDataPart(name, value) }
                addFormDataPart("file", "file", RequestBody.create(MediaType.parse(contentType), bytes))
            }.build()
            okHttpClient.newCall(Request.Builder().url(url).post(body).build()).execute().use { response ->
                if (!response.isSuccessful) {
                    throw IOException("Upload to $url failed: HTTP ${response.code()}")
                }
            }
        }
}
