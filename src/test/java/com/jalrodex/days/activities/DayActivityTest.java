/*
 * Opens DayActivity with a unit file and a day name as extras, then checks the title, the ten unit
 * rows, and the first row's text and duration. It also checks the extras passed to GroupActivity
 * for the last row, and the back button.
 */
package com.jalrodex.days.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.jalrodex.ad.words7days.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DayActivityTest {

	@Test
	public void dayListsItsUnitsAndOpensOne() {
		Intent intent = new Intent().putExtra("unit", "unitSP1.json").putExtra("day", "Day1");
		DayActivity day = Robolectric.buildActivity(DayActivity.class, intent).setup().get();
		assertEquals("Day1", ((TextView) day.findViewById(R.id.xm_tv_day_title)).getText().toString());
		ListView list = (ListView) day.findViewById(R.id.xm_lv_day);
		assertEquals(10, list.getAdapter().getCount());
		// Row 0's duration is 390000 ms, which is 6 min 30 s and shows as 00:06:30.
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("Unit1", ((TextView) row.findViewById(R.id.xm_my_day_list_item_gp)).getText().toString());
		// 390000 ms
		assertEquals("时长:00:06:30", ((TextView) row.findViewById(R.id.xm_my_day_list_item_time)).getText().toString());

		// Position 9, the last row, starts GroupActivity with its group name, id and xiugai extra.
		list.performItemClick(list.getAdapter().getView(9, null, list), 9, 9);
		Intent group = shadowOf(day).getNextStartedActivity();
		assertEquals(GroupActivity.class.getName(), group.getComponent().getClassName());
		assertEquals("TOEFL-Unit01-Group10", group.getStringExtra("name"));
		assertEquals("toefl0110", group.getStringExtra("id"));
		assertEquals("Unit10", group.getStringExtra("xiugai"));

		day.findViewById(R.id.xm_iv_day_back).performClick();
		assertTrue(day.isFinishing());
	}
}
