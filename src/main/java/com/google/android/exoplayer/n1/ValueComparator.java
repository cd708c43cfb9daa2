/*
 * Compares samples by value in ascending order with Float.compare, so getPercentile walks from
 * smallest to largest.
 */
package com.google.android.exoplayer.n1;

import java.util.Comparator;

/**
 * Orders samples of SlidingPercentile by value (field value).
 */
final class ValueComparator implements Comparator<Sample> {

  @Override
  public int compare(Sample first, Sample second) {
    return Float.compare(first.value, second.value);
  }

}
