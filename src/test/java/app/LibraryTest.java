/*
 * Checks helper code against real behaviour under the Robolectric runner from AppTest. It covers
 * an upsert on an on-disk SQLite table, the joining of selection strings and argument arrays, and
 * a string map with single-use reads, an age limit and a size limit. It also covers Glide's header
 * parsing of JPEG and PNG images that each test generates. The map test replaces a static clock
 * through reflection, so it can move time without waiting.
 */
package app;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.ParcelFileDescriptor;

import androidx.exifinterface.media.ExifInterface;

import com.bumptech.glide.load.ImageHeaderParser;
import com.bumptech.glide.load.ImageHeaderParserHelper;
import com.bumptech.glide.load.data.ParcelFileDescriptorRewinder;
import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;
import com.bumptech.glide.load.engine.bitmap_recycle.LruArrayPool;
import com.bumptech.glide.load.resource.bitmap.DefaultImageHeaderParser;

import com.meldalio.applockmanager.AppTest;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import app.data.SqlUtils;
import app.querycache.JsonMapFactory;
import app.querycache.QueryJsonMap;
import app.services.ServiceRegistry;

public class LibraryTest extends AppTest {

    @Test
    public void upsertInsertsThenUpdatesWithoutTheExcludedKeys() {
        // An on-disk database file in the app's cache directory, opened or created at that path.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "apps.db");
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(file, null);
        db.execSQL("CREATE TABLE apps (package TEXT, label TEXT, added INTEGER)");
        // A row for another package, which the upsert selection must not touch.
        db.execSQL("INSERT INTO apps VALUES ('com.example.maps', 'Maps', 1)");
        ContentValues mail = new ContentValues();
        mail.put("package", "com.example.mail");
        mail.put("label", "Mail");
        mail.put("added", 2);
        // No row matches com.example.mail yet, so the insert path runs and 1 is expected; the null
        // last argument excludes no keys.
        assertEquals(1, SqlUtils.upsert(db, "apps", "package=?", new String[]{"com.example.mail"}, mail, null));

        ContentValues renamed = new ContentValues();
        renamed.put("label", "Post");
        renamed.put("added", 9);
        // The row now exists, so 0 is expected for the update path; added is listed as excluded,
        // so only label changes, and the query reads back Post with added still 2, not 9.
        assertEquals(0, SqlUtils.upsert(db, "apps", "package=?", new String[]{"com.example.mail"}, renamed, new String[]{"added"}));
        try (Cursor cursor = db.rawQuery("SELECT label, added FROM apps WHERE package=?", new String[]{"com.example.mail"})) {
            cursor.moveToFirst();
            assertEquals("Post", cursor.getString(0));
            assertEquals(2, cursor.getInt(1));
        }
        // A null database is expected to give -1 instead of throwing.
        assertEquals(-1, SqlUtils.upsert(null, "apps", null, null, mail, null));
        db.close();
    }

    @Test
    public void selectionsAndArgumentsAreJoined() {
        // Each non-empty part is bracketed before joining with AND, so the second part's OR cannot
        // bind across the first; a null or empty part leaves only the other part.
        assertEquals("(a=?) AND (b=? OR c=?)", SqlUtils.appendSelection("a=?", "b=? OR c=?"));
        assertEquals("b=?", SqlUtils.appendSelection(null, "b=?"));
        assertEquals("a=?", SqlUtils.appendSelection("a=?", ""));
        // The list's items are appended after the array's, keeping their order.
        assertArrayEquals(new String[]{"1", "2", "3"}, SqlUtils.concatArgs(new String[]{"1"}, Arrays.asList("2", "3")));
        assertArrayEquals(new String[]{"2"}, SqlUtils.concatArgArrays(null, new String[]{"2"}));
        String[] args = {"1"};
        // assertEquals on arrays compares references, so this checks that a null second array
        // returns the first array itself.
        assertEquals(args, SqlUtils.concatArgArrays(args, null));
    }

    @Test
    public void queryMapGivesEachStringOnceAndDropsStaleAndSurplusEntries() {
        long[] now = {1_000_000L};
        // Replaces the clock field with a lambda that reads now[0], so the test moves time by
        // editing the one-element array.
        ReflectionHelpers.setStaticField(ServiceRegistry.class, "clock", (ServiceRegistry.Clock) () -> now[0]);
        QueryJsonMap map = (QueryJsonMap) JsonMapFactory.getInstance().a();
        map.put("a", "{\"nas\":1}");
        map.put("b", "{\"nas\":2}");
        // The first take returns the value and the second gives null, so each string is handed out
        // once; remove makes b unavailable in the same way.
        assertEquals("{\"nas\":1}", map.take("a"));
        assertNull(map.take("a"));
        map.remove("b");
        assertNull(map.take("b"));

        map.put("old", "1");
        // Advances the clock 3,600,001 ms, one hour and one millisecond; the next put is then
        // expected to drop old as stale.
        now[0] += 3_600_001L;
        map.put("new", "2");
        assertNull(map.take("old"));
        assertEquals("2", map.take("new"));

        // By now the earlier keys are taken, removed or stale, so 101 puts from k0 to k100 fill
        // the map; losing k0 while keeping k1 and k100 means it holds at most 100 entries and
        // drops the oldest first.
        for (int i = 0; i <= 100; i++) {
            map.put("k" + i, "v" + i);
        }
        assertNull(map.take("k0"));
        assertEquals("v1", map.take("k1"));
        assertEquals("v100", map.take("k100"));
    }

    /**
     * An 8 by 8 ARGB_8888 bitmap filled red, then encoded at quality 90 in the given format.
     */
    private static byte[] image(Bitmap.CompressFormat format) {
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(format, 90, out);
        return out.toByteArray();
    }

    @Test
    public void imageHeadersGiveOrientationAndType() throws Exception {
        File jpeg = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.jpg");
        try (FileOutputStream out = new FileOutputStream(jpeg)) {
            out.write(image(Bitmap.CompressFormat.JPEG));
        }
        ExifInterface exif = new ExifInterface(jpeg.getPath());
        // Writes a rotate-90 orientation tag into the JPEG, so the parser has an EXIF value to
        // report.
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
        exif.saveAttributes();
        byte[] jpegBytes = Files.readAllBytes(jpeg.toPath());
        byte[] png = image(Bitmap.CompressFormat.PNG);

        // Supplies the byte arrays that the parsers borrow while reading headers.
        ArrayPool pool = new LruArrayPool();
        List<ImageHeaderParser> parsers = Collections.singletonList(new DefaultImageHeaderParser());
        assertEquals(ExifInterface.ORIENTATION_ROTATE_90, ImageHeaderParserHelper.getOrientation(parsers, new ByteArrayInputStream(jpegBytes), pool));
        assertEquals(ImageHeaderParser.ImageType.JPEG, ImageHeaderParserHelper.getType(parsers, new ByteArrayInputStream(jpegBytes), pool));
        assertEquals(ImageHeaderParser.ImageType.PNG_A, ImageHeaderParserHelper.getType(parsers, ByteBuffer.wrap(png)));
        // Reads the same file through a file descriptor instead of a stream; a new descriptor is
        // opened for each call.
        assertEquals(ExifInterface.ORIENTATION_ROTATE_90, ImageHeaderParserHelper.getOrientation(parsers, new ParcelFileDescriptorRewinder(
                ParcelFileDescriptor.open(jpeg, ParcelFileDescriptor.MODE_READ_ONLY)), pool));
        assertEquals(ImageHeaderParser.ImageType.JPEG, ImageHeaderParserHelper.getType(parsers, new ParcelFileDescriptorRewinder(
                ParcelFileDescriptor.open(jpeg, ParcelFileDescriptor.MODE_READ_ONLY)), pool));
        // Null input gives -1 and UNKNOWN, the same values a parser returns when it has no answer.
        assertEquals(-1, ImageHeaderParserHelper.getOrientation(parsers, (InputStream) null, pool));
        assertEquals(ImageHeaderParser.ImageType.UNKNOWN, ImageHeaderParserHelper.getType(parsers, (InputStream) null, pool));
        assertEquals(ImageHeaderParser.ImageType.UNKNOWN, ImageHeaderParserHelper.getType(parsers, null));
    }

    @Test
    public void theFirstParserWithAnAnswerWins() throws Exception {
        byte[] png = image(Bitmap.CompressFormat.PNG);
        // A parser that always answers UNKNOWN and -1, so the helper has to ask the next parser.
        ImageHeaderParser silent = new ImageHeaderParser() {
            public ImageType getType(InputStream is) { return ImageType.UNKNOWN; }
            public ImageType getType(ByteBuffer byteBuffer) { return ImageType.UNKNOWN; }
            public int getOrientation(InputStream is, ArrayPool pool) { return -1; }
            public int getOrientation(ByteBuffer byteBuffer, ArrayPool pool) { return -1; }
        };
        ImageHeaderParser gif = new ImageHeaderParser() {
            public ImageType getType(InputStream is) { return ImageType.GIF; }
            public ImageType getType(ByteBuffer byteBuffer) { return ImageType.GIF; }
            public int getOrientation(InputStream is, ArrayPool pool) { return 3; }
            public int getOrientation(ByteBuffer byteBuffer, ArrayPool pool) { return 3; }
        };
        ArrayPool pool = new LruArrayPool();
        // The default parser, second in the list, answers PNG_A before the GIF parser is asked, so
        // list order decides the result.
        assertEquals(ImageHeaderParser.ImageType.PNG_A,
                ImageHeaderParserHelper.getType(Arrays.asList(silent, new DefaultImageHeaderParser(), gif), new ByteArrayInputStream(png), pool));
        // Without the default parser, the GIF parser's answer is returned as given, even for PNG
        // bytes.
        assertEquals(ImageHeaderParser.ImageType.GIF, ImageHeaderParserHelper.getType(Arrays.asList(silent, gif), ByteBuffer.wrap(png)));
        assertEquals(3, ImageHeaderParserHelper.getOrientation(Arrays.asList(silent, gif), new ByteArrayInputStream(png), pool));
        // When every parser answers -1, the helper returns -1.
        assertEquals(-1, ImageHeaderParserHelper.getOrientation(Collections.singletonList(silent), new ByteArrayInputStream(png), pool));
    }
}
