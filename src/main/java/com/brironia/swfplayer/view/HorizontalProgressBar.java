/*
 * Draws a thin progress line whose head fades from startColor to endColor, ends in a rounded cap,
 * and carries a highlight that sweeps repeatedly. setProgress stores the target on a 0–10000 scale
 * and queues messages 1000 and 1001 to a ProgressHandler on the main looper. onDraw draws from
 * drawProgress rather than progress and calls invalidate at the end of each draw, so frames keep
 * coming and the highlight animates. Sizes derived from the width are set in onSizeChanged.
 */
package com.brironia.swfplayer.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;

import com.brironia.swfplayer.R;
import com.brironia.swfplayer.utils.AppResources;
import com.brironia.swfplayer.utils.DensityUtils;

public class HorizontalProgressBar extends View {

	/**
	 * drawProgress is what is drawn and progress is the target, both on the 0–10000 scale of
	 * getMax.
	 */
	int drawProgress = 0;

	int progress = 0;

	int shimmerStep = 0;

	private int endColor;

	private Paint fillPaint;

	private RectF rect;

	private Path path;

	private int gradientLength;

	private Drawable highlight;

	private Paint strokePaint;

	private int strokeColor;

	private int startColor;

	/**
	 * Used as the measured height whatever the height spec says.
	 */
	private int barHeight = DensityUtils.getDefaultOffset();

	private int tailWidth;

	public HorizontalProgressBar(Context context) {
		super(context);
		init();
	}

	public HorizontalProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public HorizontalProgressBar(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		AppResources appResource = AppResources.getInstance();
		startColor = appResource.getColor(R.color.dolphin_green_color);

		endColor = appResource
				.getColor(R.color.progress_gradient_bg_end_color);

		strokeColor = startColor;

		strokePaint = new Paint();
		strokePaint.setColor(startColor);
		strokePaint.setAntiAlias(true);

		strokePaint.setStrokeWidth(1);

		Paint fillPaint = new Paint();
		fillPaint.setAntiAlias(true);
		fillPaint.setStyle(Paint.Style.FILL);
		this.fillPaint = fillPaint;

		this.path = new Path();
		this.rect = new RectF();

		Drawable highlight = getResources().getDrawable(
				R.drawable.progress_bar_highlight);
		highlight.setBounds(0, 0, highlight.getIntrinsicWidth(),
				highlight.getIntrinsicHeight());
		this.highlight = highlight;
		DensityUtils.enableHardwareLayer(this);
	}

	protected void setHeight(int height) {
		this.barHeight = height;
	}

	public final void setProgress(int percent) {
		// A percent becomes hundredths, so 45 becomes 4500 of 10000. A lower target moves
		// drawProgress back at once, while a higher one leaves drawProgress where it is.
		final int newProgress = percent * 100;
		if (progress != newProgress) {
			if (newProgress < progress) {
				drawProgress = newProgress;
			}
			progress = newProgress;
		}

		// Checking hasMessages keeps at most one of each message pending, however often
		// setProgress is called.
		if (!this.handler.hasMessages(1000)) {
			this.handler.sendEmptyMessage(1000);
		}

		if (!this.handler.hasMessages(1001)) {
			this.handler.sendEmptyMessageDelayed(1001, 100);
		}
	}

	public int getMax() {
		return 10000;
	}

	public int getProgress() {
		return progress;
	}

	private Handler handler = new ProgressHandler(this, Looper.getMainLooper());

	private long animationStart = -1;

	private Interpolator decelerateInterpolator = new DecelerateInterpolator(1f);

	private Interpolator alphaInterpolator = new ParabolaInterpolator(this);

	@Override
	protected void onSizeChanged(int w, int h, int ow, int oh) {
		// The zero check avoids division by zero. Otherwise, 360 dp wide gives 10000 / 360 = 27,
		// then 27 / 3 = 9.
		if (DensityUtils.pxToDp(w) == 0) {
			shimmerStep = 12;
		} else {
			shimmerStep = 10000 / DensityUtils.pxToDp(w) / 3;
		}

		// For a 1080 px view, the gradient head is 270 px and the tail 90 px.
		gradientLength = w / 4;
		tailWidth = gradientLength / 3;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthSize = getSuggestedMinimumWidth();

		widthSize = resolveSize(widthSize, widthMeasureSpec);

		int heightSize = barHeight;

		setMeasuredDimension(widthSize, heightSize);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (getVisibility() != VISIBLE)
			return;
		// The do/while(false) lets the pause case break out and skip the highlight while still
		// reaching invalidate.
		do {
			if (drawProgress != 0) {
				// For a 1080 px view at drawProgress 5000, the head ends at x = 540.
				final int xProgress = getWidth() * drawProgress / 10000;
				final int yProgress = getHeight();

				canvas.drawColor(Color.TRANSPARENT);
				final Path path = this.path;

				// 画当前比例
				float xOffset = 0;
				RectF rect = this.rect;
				final int gradientLength = this.gradientLength;
				final int shadowLength = this.tailWidth;
				// When the bar is shorter than the gradient, the path starts left of the view, so
				// the gradient keeps its full length.
				final int proLeft = xProgress - gradientLength;
				if (proLeft < xOffset)
					xOffset = proLeft;

				// The outline runs along the top to the tail start, then joins a half circle, its
				// diameter the view height, that ends at xProgress.
				float rRight = xProgress - yProgress / 2.0f;
				rect.set(xProgress - yProgress, 0.5f, xProgress,
						yProgress - 0.5f);

				path.reset();
				path.moveTo(xOffset, 1);
				path.lineTo(xProgress - shadowLength, 1);
				path.lineTo(rRight, 0.5f);
				path.addArc(rect, -90, 180);

				path.lineTo(xProgress - shadowLength, yProgress - 1);
				path.lineTo(xOffset, yProgress - 1);
				path.lineTo(xOffset, 1);

				// The path is filled with a gradient over its last gradientLength pixels; a solid
				// startColor rectangle covers the part left of that.
				int gradientLeft = xProgress - this.gradientLength;
				fillPaint.setShader(new LinearGradient(gradientLeft, 0,
						xProgress, 0, new int[] { startColor, endColor }, null,
						Shader.TileMode.CLAMP));
				canvas.drawPath(path, fillPaint);

				if (gradientLeft > 0) {
					strokePaint.setColor(startColor);
					canvas.drawRect(0, 1.6f, gradientLeft, yProgress - 1.6f,
							strokePaint);
				}

				// The outline is stroked, and the paint's earlier style is put back afterwards.
				strokePaint.setColor(strokeColor);
				Paint.Style style = strokePaint.getStyle();
				strokePaint.setStyle(Paint.Style.STROKE);
				canvas.drawPath(path, strokePaint);
				strokePaint.setStyle(style);

				// highlight sweep: 750 ms animation followed by a 200 ms pause
				long time = getDrawingTime();
				if (animationStart == -1) {
					animationStart = time;
				}

				final int duration = 750;
				final int pause = 200;
				float lDiff = time - animationStart;
				// When a sweep ends, the next start is set 200 ms ahead, so lDiff stays negative
				// during the pause and the break skips drawing the highlight.
				if (lDiff > duration) {
					lDiff = duration;
					animationStart = time + pause;
				} else if (lDiff < 0) {
					break;
				}

				// The highlight travels up to three quarters of the gradient length, less four
				// fifths of its own width, from a start point a third of that span right of
				// gradientLeft; with a 270 px gradient the span is 202 and the start is
				// gradientLeft + 67.
				final int maxProgress = this.gradientLength * 3 / 4;

				final Drawable shiningDrawable = highlight;

				float interpolation = this.decelerateInterpolator
						.getInterpolation(lDiff / duration);
				float currentProgress = interpolation
						* (maxProgress - shiningDrawable.getIntrinsicWidth()
								* 4 / 5);

				interpolation = this.alphaInterpolator
						.getInterpolation(lDiff / duration);
				// The ParabolaInterpolator output is scaled to an alpha from 0 to 255.
				shiningDrawable.setAlpha((int) (interpolation * 255.0F));
				canvas.save();
				canvas.translate(currentProgress + gradientLeft
						+ maxProgress / 3, (getHeight() - shiningDrawable
						.getIntrinsicHeight()) / 2);
				shiningDrawable.draw(canvas);
				canvas.restore();
			}
		} while (false);

		invalidate();
	}

	/**
	 * Reloads the colours and the highlight; since onDraw keeps invalidating, the next frame uses
	 * them.
	 */
	public final void refreshColors() {
		AppResources appResource = AppResources.getInstance();
		startColor = appResource.getColor(R.color.dolphin_green_color);

		endColor = appResource
				.getColor(R.color.progress_gradient_bg_end_color);

		strokeColor = startColor;

		Drawable highlight = appResource
				.getDrawable(R.drawable.progress_bar_highlight);
		highlight.setBounds(0, 0, highlight.getIntrinsicWidth(),
				highlight.getIntrinsicHeight());
		this.highlight = highlight;
	}
}
