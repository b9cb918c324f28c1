/*
 * Custom view that draws a white, anti-aliased stroked arc. It starts at 135 degrees and sweeps by
 * the angle given to setUseAngle. The stroke width comes from the view's first styleable attribute
 * and defaults to 30.
 */
package com.telsario.lvpn.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.telsario.lvpn.R;

//加油罐油量控件
public class OilTalView extends View {

	private Paint paint;
	
	private RectF bounds;
	
	
	private float strokeWidth = 30;
	private float useAngle = 0;
	
	public OilTalView(Context context) {
		this(context, null);
	}

	public OilTalView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public OilTalView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
		TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.OilTalView, defStyle, 0);
		if(array != null)
		{
			// Index 0 is the first attribute in R.styleable.OilTalView. getDimension converts it
			// to pixels, falling back to 30 when the attribute is unset.
			strokeWidth = array.getDimension(0, 30);
			
			array.recycle();
		}
		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(strokeWidth);
		paint.setColor(Color.WHITE);
	}

	public float getUseAngle() {
		return useAngle;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		// Bounds are computed only on the first draw, as a square of the view's width on both
		// axes. They are inset by half the stroke so the stroke stays inside the view. Example:
		// width 300 with stroke 30 gives 15 to 285. Later size changes keep the first square.
		if (bounds == null) {
			bounds = new RectF();
			bounds.set(0+strokeWidth/2, 0+strokeWidth/2, getWidth()-strokeWidth/2, getWidth()-strokeWidth/2);
		}
		
		// Angles are in degrees, with 0 at three o'clock and positive values running clockwise.
		// Starting at 135 (lower left), a sweep of 270 ends at 45 (lower right).
		canvas.drawArc(bounds, 135, useAngle, false, paint);
	}

	public void setUseAngle(float useAngle) {
		this.useAngle = useAngle;
		// invalidate requests a redraw, so onDraw runs again with the new sweep.
		this.invalidate();
	}
	
}
