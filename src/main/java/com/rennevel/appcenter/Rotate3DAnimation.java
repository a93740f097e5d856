/*
 * Tilts a view about the horizontal axis through the point (pivotX, pivotY), moving linearly from
 * fromDegrees to toDegrees over the animation. The Camera is created in initialize, which the
 * animation framework calls before it applies any transformation.
 */
package com.rennevel.appcenter;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

final class Rotate3DAnimation extends Animation  {

	private final float pivotX;
	private final float pivotY;
	private final float fromDegrees;
	private final float toDegrees;
	private Camera camera;

	public Rotate3DAnimation(float fromDegrees, float toDegrees, float centerX, float centerY)
	{
		this.fromDegrees=fromDegrees;
		this.toDegrees=toDegrees;
		this.pivotX=centerX;
		this.pivotY=centerY;
	}

	  protected final void applyTransformation(float interpolatedTime, Transformation t) {
		  Matrix matrix = t.getMatrix();
		  // save and restore wrap the rotation, so each frame starts from an unrotated camera
		  // instead of adding to the previous frame's angle.
		  camera.save();
		  // The angle is interpolated linearly; for example, from 0 to 90 at interpolatedTime 0.5
		  // gives 45 degrees.
		  float f = this.fromDegrees + interpolatedTime * (this.toDegrees - this.fromDegrees);
		  camera.rotateX(f);
		  camera.getMatrix(matrix);
		  camera.restore();
		  // Moving the pivot to the origin first and back afterwards makes the rotation happen
		  // around the given center rather than the view's top-left corner.
		  matrix.preTranslate(-this.pivotX, -this.pivotY);
		  matrix.postTranslate(this.pivotX, this.pivotY);
	  }

	  public final void initialize(int width, int height, int parentWidth, int parentHeight) {
	    super.initialize(width, height, parentWidth, parentHeight);
	    this.camera = new Camera();
	  }
	  
}
