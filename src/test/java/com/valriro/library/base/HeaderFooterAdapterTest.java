package com.valriro.library.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import car.guard.cn.TestSupport;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Rows of a wrapped BaseRecyclerAdapter sit between the headers and footers. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class HeaderFooterAdapterTest {

    @After
    public void settle() throws InterruptedException {
        TestSupport.settle();
    }

    /** Binds through bindData, one of the names subclasses use. */
    static class NameAdapter extends BaseRecyclerAdapter<String> {
        final List<String> bound = new ArrayList<>();

        NameAdapter(Context context) {
            super(context);
        }

        @Override
        public int getLayoutId() {
            return 0;
        }

        @Override
        public void bindData(BaseViewHolder holder, String item, int position) {
            bound.add(position + ":" + item);
        }
    }

    @Test
    public void itemsAreOffsetByHeadersAndKeyedFooterCanBeRemoved() {
        Context context = RuntimeEnvironment.getApplication();
        NameAdapter names = new NameAdapter(context);
        HeaderFooterAdapter adapter = new HeaderFooterAdapter(names);
        assertTrue(adapter.isEmpty());

        names.setData(Arrays.asList("a", "b"));
        adapter.addHeader(new View(context));
        adapter.putFooter(1111, new View(context));
        assertFalse(adapter.isEmpty());
        assertEquals(4, adapter.getItemCount());

        adapter.onBindViewHolder(new BaseViewHolder(new TextView(context)), 2);
        assertEquals(Arrays.asList("1:b"), names.bound);
        assertEquals(1111, adapter.getItemViewType(3));

        adapter.removeFooter(1111);
        assertEquals(3, adapter.getItemCount());
    }
}
