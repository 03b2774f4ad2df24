/*
 * Exercises DatabaseHelper's history and favourites tables on the database Robolectric gives each
 * test fresh. Each test opens the helper before use and closes it at the end.
 */
package movies.os.android.pro.movhdv2.utils;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import movies.os.android.pro.movhdv2.model.MoviesModel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DatabaseHelperTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void aRepeatReplacesTheRowAndMovesItFirst() throws Exception {
        DatabaseHelper helper = new DatabaseHelper(app);
        helper.openDataBase();
        // The arguments after the title are empty strings, except in the third call, where the
        // seventh argument is stored as the link.
        helper.inSertHistory(app, "a", "Old title", "", "", "", "", "", "", 10);
        helper.inSertHistory(app, "b", "B", "", "", "", "", "", "", 20);
        helper.inSertHistory(app, "a", "New title", "", "", "", "link", "8", "HD", 30);
        // Saving a again replaces its row and puts it before b, so there are two rows with New
        // title first.
        ArrayList<MoviesModel> history = helper.GetHistory(9);
        assertEquals(2, history.size());
        assertEquals("New title", history.get(0).getTitle());
        assertEquals("link", history.get(0).getLink());
        assertEquals("B", history.get(1).getTitle());
        // The argument caps the rows returned: 1 gives a single row.
        assertEquals(1, helper.GetHistory(1).size());
        // History rows do not appear among favourites.
        assertTrue(helper.GetFavorite().isEmpty());
        helper.close();
    }

    @Test
    public void favouritesKeepTheDetailScreensFlag() throws Exception {
        DatabaseHelper helper = new DatabaseHelper(app);
        helper.openDataBase();
        helper.inSertFavorite(app, "a", "A", "", "", "", "", "", "", 10);
        helper.inSertFavorite(app, "b", "B", "", "", "", "", "", "", 20);
        // Saving a favourite also sets the add_faovrite flag for its id.
        assertTrue(new Prefs(app).getBoolean("add_faovrite" + "a", false));
        helper.DeleteFavorite(app, "a");
        // With a default of true, this passes only if deletion stores false rather than merely
        // removing the key.
        assertFalse(new Prefs(app).getBoolean("add_faovrite" + "a", true));
        assertEquals("b", helper.GetFavorite().get(0).getId());
        assertEquals(1, helper.GetFavorite().size());
        helper.close();
    }
}
