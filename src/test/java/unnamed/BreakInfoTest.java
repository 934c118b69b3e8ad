/*
 * Checks BreakInfo's JSON round trips. A map of records is written as an array and read back into
 * a map plus a list of file names. A single record is read back with its download state kept or
 * reset, and malformed JSON is read as well.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BreakInfoTest {

    /**
     * The md5 and URL are built from the file name, so each field that is read back can be matched
     * to the record it came from.
     */
    private static BreakInfo record(String fileName, int state) {
        BreakInfo info = new BreakInfo();
        info.fileName = fileName;
        info.md5 = "md5-" + fileName;
        info.downloadUrl = "https://example.com/" + fileName;
        info.downloadState = state;
        return info;
    }

    @Test
    public void arrayRoundTripSkipsNullValuesAndKeepsState() throws Exception {
        Map<String, BreakInfo> stored = new LinkedHashMap<>();
        stored.put("a.apk", record("a.apk", 2));
        // A null value is stored on purpose, and the array written from these two entries is
        // expected to hold only one element.
        stored.put("gone", null);
        String json = new BreakInfo().toJsonArray(stored);
        assertEquals(1, new JSONArray(json).length());

        Map<String, BreakInfo> infoMap = new LinkedHashMap<>();
        List<String> fileNames = new ArrayList<>();
        // parseJsonArray fills the map and list passed to it, and the list is expected to name
        // only the record that survived.
        new BreakInfo().parseJsonArray(json, infoMap, fileNames);

        assertEquals(List.of("a.apk"), fileNames);
        BreakInfo read = infoMap.get("a.apk");
        assertEquals("md5-a.apk", read.md5);
        assertEquals("https://example.com/a.apk", read.downloadUrl);
        assertEquals(2, read.downloadState);
    }

    @Test
    public void fromJsonWithoutKeepStateRestartsAtZero() {
        String json = new BreakInfo().toJsonObject(record("b.apk", 3)).toString();

        // With false as the second argument, the stored state 3 is expected to come back as 0
        // while the file name is kept.
        BreakInfo read = new BreakInfo().fromJson(json, false);

        assertEquals("b.apk", read.fileName);
        assertEquals(0, read.downloadState);
    }

    @Test
    public void badJsonGivesEmptyRecord() {
        // The truncated text cannot be parsed, and fromJson is expected to return a record with
        // null strings and state 0 instead of throwing.
        BreakInfo read = new BreakInfo().fromJson("{fileName:", true);

        assertNull(read.fileName);
        assertNull(read.md5);
        assertNull(read.downloadUrl);
        assertEquals(0, read.downloadState);
    }
}
