/*
 * Runs SearchRecordManager against Robolectric's application context to check the search history.
 * Each term is inserted only after an existOrNot check. Lookups are case-sensitive. After one
 * entry is deleted, getAll lists the rest newest first, and deleteAll empties the history.
 */
package com.welvolor.app.sqliste;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.welvolor.app.bean.request.SearchRecordListBean;
import com.welvolor.app.sqliste.searchrecord.SearchRecordManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SearchRecordManagerTest {

    /**
     * Builds a bean that carries only the search text, which is all the manager is given here.
     */
    private static SearchRecordListBean record(String text) {
        SearchRecordListBean bean = new SearchRecordListBean();
        bean.setContent(text);
        return bean;
    }

    @Test
    public void keepsHistoryNewestFirstDeletesOneAndClears() throws Exception {
        SearchRecordManager manager = new SearchRecordManager(RuntimeEnvironment.getApplication());
        // The insertion order matters: abba goes in last, so the order assertions below expect it
        // first.
        for (String text : new String[]{"adele", "queen", "abba"}) {
            if (!manager.existOrNot(record(text))) manager.insert(record(text));
        }
        assertTrue(manager.existOrNot(record("queen")));
        // Matching is case-sensitive, so Queen does not match the stored queen.
        assertFalse(manager.existOrNot(record("Queen")));

        manager.delete(record("queen"));
        List<SearchRecordListBean> all = manager.getAll();
        // Deleting queen leaves two of the three entries, abba then adele.
        assertEquals(2, all.size());
        assertEquals("abba", all.get(0).getContent());
        assertEquals("adele", all.get(1).getContent());

        manager.deleteAll();
        assertTrue(manager.getAll().isEmpty());
    }
}
