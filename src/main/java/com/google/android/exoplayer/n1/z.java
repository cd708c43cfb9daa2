package com.google.android.exoplayer.n1;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * Keeps weighted samples up to a total weight of a and answers percentile queries by walking the
 * samples in value order.
 */
public final class z {

  // sorts samples by insertion order
  private static final Comparator<y> h = new w();
  // sorts samples by value
  private static final Comparator<y> i = new x();

  // maximum total weight that is kept
  private final int a;
  // recycled samples, at most 5
  private final y[] c;
  private final ArrayList<y> b;

  // current sort order: -1 none, 1 by insertion order, 0 by value
  private int d;
  // insertion counter
  private int e;
  // total weight of all samples
  private int f;
  // number of recycled samples in the pool
  private int g;

  /**
   * maxWeight caps the summed weight; older samples are dropped or trimmed to stay within it.
   */
  public z(int maxWeight) {
    this.a = maxWeight;
    this.c = new y[5];
    this.b = new ArrayList<y>();
    this.d = -1;
  }

  public void a(int weight, float value) {
    // The list is re-sorted only when the last sort used the other comparator, so runs of adds
    // skip the sort.
    if (d != 1) {
      Collections.sort(this.b, h);
      this.d = 1;
    }
    y sample;
    // A pooled instance is reused when one is available; otherwise a new one is allocated.
    if (this.g > 0) {
      y[] pool = this.c;
      int size = this.g - 1;
      this.g = size;
      sample = pool[size];
    } else {
      sample = new y();
    }
    sample.a = e++;
    sample.b = weight;
    sample.c = value;
    this.b.add(sample);
    this.f += weight;
    // drop or shrink the oldest samples until the total weight fits
    while (this.f > this.a) {
      int excessWeight = this.f - this.a;
      y oldest = this.b.get(0);
      if (oldest.b <= excessWeight) {
        this.f -= oldest.b;
        this.b.remove(0);
        // At most 5 removed samples are kept for reuse; any further ones are simply dropped.
        if (this.g < 5) {
          this.c[g++] = oldest;
        }
      } else {
        oldest.b -= excessWeight;
        this.f -= excessWeight;
      }
    }
  }

  /**
   * percentile is a fraction of the total weight. For example, with weights 3, 5 and 2 in value
   * order, f = 10 and a percentile of 0.5 give a target of 5. The running sum reaches 8 at the
   * second sample, so its value is returned.
   */
  public float b(float percentile) {
    if (this.d != 0) {
      Collections.sort(this.b, i);
      this.d = 0;
    }
    float desiredWeight = percentile * this.f;
    int accumulatedWeight = 0;
    for (int index = 0; index < b.size(); index++) {
      y currentSample = b.get(index);
      accumulatedWeight += currentSample.b;
      if (accumulatedWeight >= desiredWeight) {
        return currentSample.c;
      }
    }
    // This is reached only when the target is never met, for instance when percentile is above 1.
    // An empty list gives NaN.
    return b.isEmpty() ? Float.NaN : b.get(b.size() - 1).c;
  }

}
