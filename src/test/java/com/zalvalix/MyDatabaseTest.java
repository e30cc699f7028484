/*
 * Checks MyDatabase's story insert, list, delete and update against each other: the ids
 * insertStory returns are the keys the other calls take, and getStory reads back what was stored.
 */
package com.zalvalix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.zalvalix.database.MyDatabase;
import com.zalvalix.pojo.Story;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * The story calls of MyDatabase, on the zalvalix.db that the app ships.
 */
@RunWith(RobolectricTestRunner.class)
public class MyDatabaseTest {

    /**
     * JUnit makes a new instance for each test, so each test opens its own MyDatabase.
     */
    private final MyDatabase db = new MyDatabase(RuntimeEnvironment.getApplication());

    @Test
    public void addGivesNewIds() {
        long first = db.insertStory("One", "d1", "w1", "01-01-2020");
        long second = db.insertStory("Two", "d2", "w2", "02-01-2020");

        assertTrue(first > 0);
        assertNotEquals(first, second);
    }

    @Test
    public void listReturnsAllFieldsInTableOrder() {
        // The story table starts empty, so list positions below match insert order.
        assertTrue(db.getStory().isEmpty());
        long id = db.insertStory("One", "d1", "w1", "01-01-2020");
        db.insertStory("Two", "d2", "w2", "02-01-2020");

        List<Story> stories = db.getStory();

        assertEquals(2, stories.size());
        Story story = stories.get(0);
        // story_id is the same id that insertStory returned.
        assertEquals(id, story.story_id);
        assertEquals("One", story.title);
        assertEquals("d1", story.description);
        assertEquals("w1", story.words);
        assertEquals("01-01-2020", story.date);
        assertEquals("Two", stories.get(1).title);
    }

    @Test
    public void deleteRemovesOnlyThatId() {
        long id = db.insertStory("One", "d1", "w1", "01-01-2020");
        db.insertStory("Two", "d2", "w2", "02-01-2020");

        // deleteStory returns the number of rows removed: 1 for the id, then 0 once that row is
        // gone.
        assertEquals(1, db.deleteStory((int) id));
        assertEquals(0, db.deleteStory((int) id));
        assertEquals(1, db.getStory().size());
        assertEquals("Two", db.getStory().get(0).title);
    }

    @Test
    public void updateChangesOnlyThatId() {
        long id = db.insertStory("One", "d1", "w1", "01-01-2020");
        // Both rows share the title "One", so only a match on id can leave the second row
        // untouched.
        db.insertStory("One", "d2", "w2", "02-01-2020");

        assertEquals(1, db.updateStory((int) id, "Uno", "new", "more", "03-01-2020"));
        // An id that no row has updates nothing and returns 0.
        assertEquals(0, db.updateStory((int) id + 5, "x", "y", "z", "w"));
        Story story = db.getStory().get(0);
        assertEquals("Uno", story.title);
        assertEquals("new", story.description);
        assertEquals("more", story.words);
        assertEquals("03-01-2020", story.date);
        // The other row keeps its old description.
        assertEquals("d2", db.getStory().get(1).description);
    }
}
