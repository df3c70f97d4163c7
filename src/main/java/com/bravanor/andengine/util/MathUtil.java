package com.bravanor.andengine.util;

public class MathUtil {
    public static final float RAD2DEG = (float)(180 / Math.PI);
  private static final double BOUNDARY = 0.1;

  public final static double _PI = Math.PI;//3.14159265358979323846264338328;  /// pi

  /** 2Pi
   */
  public final static double _PI2 =   2*Math.PI; //6.28318530717958647692528676655;

  /** pi/2
   */
  public final static double _PIB2 = Math.PI / 2; //1.57079632679489661923132169164;

  /** 4/pi
   */
  public final static double _4BPI = 4 / Math.PI; //1.27323954473516268615107010698;

  /** pi^2
   */
  public final static double _PI_SQR = Math.PI*Math.PI; //9.86960440108935796071266397979;

  /** 4/pi^2
   */
  public final static double _4BPISQR = 4 / (_PI_SQR); //0.405284734569351090160768819956;
  
  
  public static float clamp(float value, float min, float max) {
    if (value < min) return min;
    else if (value > max) return max;
    else return value;
  }
  

  /** Simplify an angular amount from 0 to 360
   * 
   * @return rotation in degrees (0-360)
   */
  public static float simplifyRoationDeg(float rot) {
    return simplifyRoation(rot, 360);
  }
    
  /**
   * Brings the angle into 0..maxd by whole turns; exactly maxd is left unchanged rather than
   * wrapped to 0.
   */
  public static float simplifyRoation(float rotation, float maxd) {
    while (rotation < 0) rotation += maxd;
    while (rotation > maxd) rotation -= maxd;
    return rotation;
  }
  
  public static float distance(float x1, float y1, float x2, float y2) {
	  double dx = x1 - x2;
	  double dy = y1 - y2;
	  return (float)fsqrt(dx*dx + dy*dy);
  }
  
  /** Fast square root
   * 
   * @param i value to square root
   * @return quick and dirty square root value
   */
  public static double fsqrt(double i)
  {
    double result = 1; // Kick it off at 1.0
    do {
      result = (result + i / result) / 2;
    } while(Math.abs(result * result - i) > BOUNDARY);

    return result;
  }

  public static long genLineChk(String name, int value) { return genLineChk(name, ""+value);}
  public static long genLineChk(String name, float value) { return genLineChk( name, ""+value);}
  public static long genLineChk(String name, long value) { return genLineChk( name, ""+value);}
  public static long genLineChk(String name, boolean value) { return genLineChk( name, ""+value);}
  /**
   * Sums character codes of name into x and y, then adds each value character plus its index times
   * x to y. Null or empty name or value returns 0.
   */
  public static long genLineChk(String name, String value) {
  	
    long x = 0;
    if (name == null || value == null || name.equals("") || value.equals(""))
      return 0;

    long y = 1;

    for (int i = 0; i < name.length(); i++) {
      x = x + (long) (name.charAt(i) +( (i * 2) - 1) );
      y = y + (long) (name.charAt(i) + (i * 3) );
    }
    
    for (int i = 0; i < value.length(); i++ )
    	y = y + value.charAt(i) + (i*x);
    
    return y;
  }
  
  /** Fast cosine
   * 
   * @param i value to cos
   */
  public static double fcos(double i) {
    /*
     * cos(x) = 4/ pi * x - 4 / pi2 * x * |x| cos(x) = .225 * (cos(x) * |cos(x)|
     * - cos(x)) + cos(x)
     */

	  double x = i+_PIB2;
      if (x > _PI)
          x -= _PI2;

      if (x < 0)
          return  _4BPI * x + _4BPISQR * x * x;
      else
          return  _4BPI * x - _4BPISQR * x * x;
  }

  /** Fast sine
   * 
   * @param i value to sin
   */
  public static double fsin(double i) {
	  // Parabolic approximation of sine, meaningful only for inputs between -pi and pi; at pi/2 it
	  // gives exactly 1.
	  if (i < 0)
		  return _4BPI * i + _4BPISQR * i * i;
	  else
		  return _4BPI * i - _4BPISQR * i * i;
  }
  
  /**
   * Convert radians to degrees 
   */
  public static float toDeg(float rad) { return rad*RAD2DEG;}
}
