/*
 * Compares samples by their index field, oldest first, so SlidingPercentile can trim weight from
 * position 0.
 */
package com.google.android.exoplayer.n1;

import java.util.Comparator;

/**
 * Orders samples of SlidingPercentile by insertion order (field index).
 */
final class IndexComparator implements Comparator<Sample> {

  @Override
  public int compare(Sample first, Sample second) {
    return Integer.compare(first.index, second.index);
  }

}
