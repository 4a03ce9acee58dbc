/*
 * Animates one bitmap by scaling and rotating it about its center and placing that center at a set
 * position, rebuilding a matrix each frame. reset sets up a single zoom-in-and-turn, randomize a
 * delayed back-and-forth pulse; callers then call update with elapsed milliseconds before draw,
 * which paints nothing while a delay remains.
 */
package com.talvovex.paintalphabet.animation;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

import java.util.Random;

public class Sprite {
	private Paint paint;
	private Bitmap bitmap;
	private Matrix matrix;
	/**
	 * Elapsed seconds along the animation; direction, +1 or -1, sets whether update counts it up
	 * or down.
	 */
	private float progress;
	private float startScale;
	private float endScale;
	private float scaleStep;
	private float startAngle;
	private float endAngle;
	private float angleStep;
	private float duration;
	private float delay;
	private boolean looping;
	private int direction;
	private float posX;
	private float posY;
	
	public Sprite(Bitmap bitmap) {
		this.bitmap = bitmap;
		matrix = new Matrix();
		paint = new Paint();
		paint.setFilterBitmap(true);
		direction = 1;
	}
	
	private void applyUniformScale(float scale) {
		applyScale(scale,scale);
	}
	
	private void applyScale(float scaleX, float scaleY) {
		// setScale replaces the whole matrix, so each frame starts fresh before the rotation and
		// translation are appended.
		matrix.setScale(scaleX, scaleY, bitmap.getWidth()*0.5f,bitmap.getHeight()*0.5f);
	}
	
	private void applyRotation(float angle) {
		matrix.postRotate(angle,bitmap.getWidth()*0.5f,bitmap.getHeight()*0.5f);
	}
	
	private void applyAlpha(float alpha) {
		paint.setAlpha((int)alpha*255);
	}
	
	public void reset() {
		matrix.reset();
		startScale = 0.20f;
	        endScale = 1f;
	        duration = 0.45f;
	        delay = 0.0f;
	        looping = false;
	        startAngle = -180;
	        endAngle = 0;
	        // Scale runs from 0.2 to 1 over 0.45 s: (1 - 0.2) / 0.45 is about 1.78 per second.
	        scaleStep = (endScale - startScale) / duration;
	        angleStep = (startAngle - endAngle) / (duration) ;
	        progress = 0f;
	}
	
	public void update(float deltaMs) {
		float deltaSecond = deltaMs / 1000f;
		// While the delay lasts progress is held near 0, so the motion starts from its beginning
		// once the delay runs out.
		if (delay>0) {
			delay -= deltaSecond;
			progress = 0;
		}
		progress += deltaSecond*direction;
		// Without looping the sprite stops updating and keeps its last matrix, so it stays drawn
		// in that pose. With looping, direction flips and progress snaps to the end it crossed,
		// giving a ping-pong pulse.
		if (progress >= duration || progress < 0) {
			if (!looping) {
				return;
			} else {
				direction = -direction;
				if (direction > 0) {
					progress = 0;				
				} else {
					progress = duration;				
				}
			}
		}
		applyUniformScale(startScale + progress*scaleStep);
		applyRotation(startAngle + progress*angleStep);
		// Moves the bitmap's center, the pivot used for scale and rotation, onto (posX, posY).
		matrix.postTranslate(posX - bitmap.getWidth()*0.5f,posY - bitmap.getHeight()*0.5f);
	}

	public void setPosition(float x, float y) {
		this.posX = x;
		this.posY = y;
	}
	
	public void draw(Canvas canvas) {
		if (delay > 0) {
			return;
		}
		
		canvas.drawBitmap(bitmap, matrix, paint);
	}
	
	public void randomize() {
		matrix.reset();
		Random rand = new Random();
		if (rand.nextBoolean()) {
			// The sprite either shrinks from 1.5-1.9 to 0.5-0.6 or grows the other way;
			// nextInt(5)/10f adds 0 to 0.4 in steps of 0.1.
			startScale = 1.5f + rand.nextInt(5)/10f;
			endScale = 0.5f + rand.nextInt(2)/10f;			
		} else {
			startScale = 0.5f + rand.nextInt(2)/10f;
			endScale = 1.5f + rand.nextInt(5)/10f;
		}

		if (rand.nextBoolean()) {
			startAngle = rand.nextInt(360);
			// The turn spans 45 to 224 degrees, in one direction or the other.
			endAngle = startAngle + rand.nextInt(180) + 45;			
		} else {
			startAngle = rand.nextInt(360);
			endAngle = startAngle - (rand.nextInt(180) + 45);			
		}
        
        // The 0.45 s delay equals the duration reset gives, and draw skips the sprite until it
        // ends.
        delay = 0.45f;
        duration = 0.3f;
        looping = true;
        scaleStep = (endScale - startScale) / duration;
        angleStep = (startAngle - endAngle) / (duration) ;
        progress = 0f;
	}
}
