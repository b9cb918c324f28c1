/*
 * Checks TextItemAdapter's selection. The selected row gets one background color and the other
 * rows white. getSelectedItem returns the selected string. Replacing the items keeps the selected
 * index rather than the item.
 */
package com.telsario.lvpn.adapter;

import static org.junit.Assert.assertEquals;

import android.graphics.drawable.ColorDrawable;

import com.telsario.lvpn.AppTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

/** The picker lists' selection highlight. */
@RunWith(AppTestRunner.class)
public class TextItemAdapterTest {
    TextItemAdapter adapter = new TextItemAdapter(RuntimeEnvironment.getApplication());

    private int color(int row) {
        // A null convertView and parent build a new row on each call. Its background must be a
        // ColorDrawable, or the cast fails.
        return ((ColorDrawable) adapter.getView(row, null, null).getBackground()).getColor();
    }

    @Test
    public void selectedRowIsHighlightedAndNewItemsKeepTheIndex() {
        adapter.setItems(new String[] {"a", "b", "c"});
        adapter.setSelectedPosition(1);
        assertEquals(0xff33b5e5, color(1));
        assertEquals(0xffffffff, color(0));
        assertEquals("b", adapter.getSelectedItem());
        adapter.setItems(new String[] {"x", "y"});
        // Index 1 is kept after setItems, so it now selects y.
        assertEquals(0xff33b5e5, color(1));
        assertEquals("y", adapter.getSelectedItem());
    }

    @Test
    public void noValidSelectionGivesEmptyItem() {
        assertEquals("", adapter.getSelectedItem());
        adapter.setItems(new String[] {"a", "b"});
        adapter.setSelectedPosition(-1);
        assertEquals("", adapter.getSelectedItem());
        assertEquals(0xffffffff, color(0));
        // 2 equals the item count, so it is out of range and gives an empty string instead of
        // throwing.
        adapter.setSelectedPosition(2);
        assertEquals("", adapter.getSelectedItem());
    }
}
