/*
 * Tests the photo and file methods by answering the activities the page starts. PickedFiles serves
 * documents under the picked authority from a cache folder, and picked writes bytes there and
 * returns a result intent pointing at them. answer takes the next activity started for a result,
 * lets a test act on its intent, then delivers the result, which makes the bridge read the picked
 * or captured data into web_files. The JPEG helpers make random images of a given size and read
 * back a saved file's width.
 */
package app.bridge

import android.app.Activity.RESULT_CANCELED
import android.app.Activity.RESULT_OK
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.database.MatrixCursor
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.ParcelFileDescriptor
import android.provider.MediaStore
import android.provider.OpenableColumns
import android.util.Base64
import java.io.ByteArrayOutputStream
import java.io.File
import kotlin.random.Random
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import tech.norlatix.localai.testing.Pages

/** A picker app's documents: content://picked/<name> is the file <name> in [dir] */
class PickedFiles : ContentProvider() {
    /**
     * The URI's last segment names the file inside dir, so each URI maps to one file.
     */
    private fun file(uri: Uri) = File(dir, uri.lastPathSegment!!)
    override fun onCreate() = true
    /**
     * Answers one row with the requested columns: display name, size, and the modified time for
     * any other column.
     */
    override fun query(uri: Uri, columns: Array<String>?, s: String?, a: Array<String>?, o: String?) =
        MatrixCursor(columns).apply {
            addRow(columns!!.map {
                when (it) {
                    OpenableColumns.DISPLAY_NAME -> file(uri).name
                    OpenableColumns.SIZE -> file(uri).length()
                    else -> file(uri).lastModified()
                }
            })
        }
    /**
     * The file is opened read-only whatever mode is asked.
     */
    override fun openFile(uri: Uri, mode: String) = ParcelFileDescriptor.open(file(uri), ParcelFileDescriptor.MODE_READ_ONLY)
    override fun getType(uri: Uri): String? = null
    override fun insert(uri: Uri, values: ContentValues?): Uri? = null
    override fun delete(uri: Uri, s: String?, a: Array<String>?) = 0
    override fun update(uri: Uri, v: ContentValues?, s: String?, a: Array<String>?) = 0

    companion object {
        /**
         * Set in setUp before any query or open, since reading a lateinit before it is set throws.
         */
        lateinit var dir: File
    }
}

@RunWith(RobolectricTestRunner::class)
class FilesBridgeTest {
    /**
     * Each test gets its own main screen and tab, since JUnit makes a new instance of the class
     * per test.
     */
    private val main = Pages.launchMain()
    private val page = Pages.tab(main)
    private val webFiles = File(main.filesDir, "web_files")

    @Before
    fun setUp() {
        Robolectric.setupContentProvider(PickedFiles::class.java, "picked")
        PickedFiles.dir = File(main.cacheDir, "picked").apply { mkdirs() }
    }

    private fun picked(name: String, bytes: ByteArray): Intent {
        File(PickedFiles.dir, name).writeBytes(bytes)
        return Intent().setData(Uri.parse("content://picked/$name"))
    }

    /** The picker or camera that the page started answers */
    private fun answer(resultCode: Int, data: Intent?, before: (Intent) -> Unit = {}) {
        val request = shadowOf(main).nextStartedActivityForResult.intent
        before(request)
        // The result is delivered against the same intent, which matches it to the pending
        // request.
        shadowOf(main).receiveResult(request, resultCode, data)
    }

    private fun jpeg(width: Int, height: Int): ByteArray {
        val random = Random(width)
        // Setting the top byte to 0xFF makes every pixel opaque. The Random is seeded by width, so
        // each size gives the same image on every run.
        val pixels = IntArray(width * height) { random.nextInt() or (0xFF shl 24) }
        val out = ByteArrayOutputStream()
        Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 95, out)
        return out.toByteArray()
    }

    /**
     * inJustDecodeBounds reads only the image header, so outWidth is filled without decoding any
     * pixels.
     */
    private fun widthOf(file: File) =
        BitmapFactory.Options().apply { inJustDecodeBounds = true }.also { BitmapFactory.decodeFile(file.path, it) }.outWidth

    @Test
    fun photosArePickedOrTakenAndShrunkToTheGivenWidthAndSize() {
        Pages.call(page, "selectPhoto", """{"maxWidth":200}""", "photos")
        answer(RESULT_OK, picked("cat.jpg", jpeg(800, 600)))
        val photos = Pages.reply(page, "photos")["data"].asJsonObject["fileList"].asJsonArray
        // An 800-wide pick comes back 200 wide, in the file named in fileList.
        assertEquals(200, widthOf(File(webFiles, photos.single().asString)))

        Pages.call(page, "takePhoto", """{"maxWidth":300,"maxSizeKb":20}""", "camera")
        answer(RESULT_OK, null) { camera -> // the camera app writes the photo where it was asked to
            assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.action)
            val output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT, Uri::class.java)!!
            // Bytes registered at the EXTRA_OUTPUT URI are what the bridge reads as the captured
            // photo.
            shadowOf(main.contentResolver).registerInputStream(output, jpeg(1200, 900).inputStream())
        }
        val photo = File(webFiles, Pages.reply(page, "camera")["data"].asJsonObject["fileName"].asString)
        assertEquals(300, widthOf(photo))
        // Both limits hold: the 1200-wide image shrinks to 300 wide, and the file is at most 20
        // KB.
        assertTrue(photo.length() <= 20 * 1024)
    }

    @Test
    fun aFileIsCopiedInWithProgressReadAndDeletedAndAWrongSuffixOrACancelledPickerIsAnswered() {
        val bytes = Random(1).nextBytes(20_000)
        Pages.call(page, "selectFile", """{"suffix":".gguf","progressCb":"copying"}""", "file")
        // The upper-case .GGUF name still matches the .gguf suffix.
        answer(RESULT_OK, picked("Model.GGUF", bytes))
        val data = Pages.reply(page, "file")["data"].asJsonObject
        assertEquals("Model.GGUF", data["originalFileName"].asString)
        assertEquals(20_000, data["fileSize"].asInt)
        val name = data["fileName"].asString
        // The stored name keeps the original name after a prefix joined by an underscore.
        assertTrue(name.endsWith("_Model.GGUF"))
        assertArrayEquals(bytes, File(webFiles, name).readBytes())
        // The last progress reply on copying reports 100.
        assertEquals(100f, Pages.replies(page, "copying").last()["data"].asJsonObject["progress"].asFloat)

        Pages.call(page, "readFileBase64", """{"filename":"$name"}""", "read")
        // NO_WRAP means the expected base64 string has no line breaks.
        assertEquals(Base64.encodeToString(bytes, Base64.NO_WRAP), Pages.reply(page, "read")["data"].asJsonObject["base64"].asString)
        Pages.call(page, "deleteFile", """{"filename":"$name"}""", "delete")
        assertEquals("S", Pages.reply(page, "delete")["result"].asString)
        assertFalse(File(webFiles, name).exists())

        Pages.call(page, "selectFile", """{"suffix":".gguf","progressCb":"copying"}""", "wrong")
        answer(RESULT_OK, picked("notes.txt", bytes))
        assertEquals("SUFFIX_NOT_MATCH", Pages.reply(page, "wrong")["msg"].asString)
        Pages.call(page, "selectFile", """{"suffix":".gguf","progressCb":"copying"}""", "none")
        answer(RESULT_CANCELED, null)
        // A cancelled picker answers C rather than F.
        assertEquals("C", Pages.reply(page, "none")["result"].asString)
    }
}
