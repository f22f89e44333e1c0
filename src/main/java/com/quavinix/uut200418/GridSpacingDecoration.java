package com.quavinix.uut200418;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

// Spaces grid tiles by the given dp: half on each side of every tile
public class GridSpacingDecoration extends RecyclerView.ItemDecoration {

	private final int halfSpace;

	public GridSpacingDecoration(Context context, float spacingDp) {
		halfSpace = Math.round(spacingDp * context.getResources().getDisplayMetrics().density / 2);
	}

	@Override public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
		outRect.set(halfSpace, halfSpace, halfSpace, halfSpace);
	}
}
