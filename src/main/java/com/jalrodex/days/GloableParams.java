/*
 * Static fields holding the recommendation list and total, written and read by HomeActivity.
 */
package com.jalrodex.days;

import com.jalrodex.days.domain.TuiJian;

import java.util.List;

public class GloableParams {
	public static List<TuiJian> tuijian;
	public static String total;
}
