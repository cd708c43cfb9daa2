/*
 * Keeps a weighted window of recent values and returns the value at a weight fraction. addSample
 * sorts the list by insertion order so the oldest samples sit at the front, appends the new
 * sample, then removes or trims samples from the front until the total is within maxWeight.
 * getPercentile sorts by value and walks a running weight sum. currentSortOrder is shared by both
 * calls, so a list is re-sorted only when the other call sorted last. Removed samples go into a
 * five-slot pool that addSample draws from.
 */
package com.google.android.exoplayer.n1;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * Keeps weighted samples up to a total weight of maxWeight and answers percentile queries by
 * walking the samples in value order.
 */
public final class SlidingPercentile {

  // sorts samples by insertion order
  private static final Comparator<Sample> INDEX_COMPARATOR = new IndexComparator();
  // sorts samples by value
  private static final Comparator<Sample> VALUE_COMPARATOR = new ValueComparator();

  // maximum total weight that is kept
  private final int maxWeight;
  // recycled samples, at most 5
  private final Sample[] recycledSamples;
  private final ArrayList<Sample> samples;

  // current sort order: -1 none, 1 by insertion order, 0 by value
  private int currentSortOrder;
  // insertion counter
  private int nextSampleIndex;
  // total weight of all samples
  private int totalWeight;
  // number of recycled samples in the pool
  private int recycledSampleCount;

  /**
   * maxWeight caps the summed weight; older samples are dropped or trimmed to stay within it.
   */
  public SlidingPercentile(int maxWeight) {
    this.maxWeight = maxWeight;
    this.recycledSamples = new Sample[5];
    this.samples = new ArrayList<Sample>();
    // -1 matches neither order, so the first call of either method sorts.
    this.currentSortOrder = -1;
  }

  public void addSample(int weight, float value) {
    // The list is re-sorted only when the last sort used the other comparator, so runs of adds
    // skip the sort.
    if (currentSortOrder != 1) {
      Collections.sort(this.samples, INDEX_COMPARATOR);
      this.currentSortOrder = 1;
    }
    Sample sample;
    // A pooled instance is reused when one is available; otherwise a new one is allocated.
    if (this.recycledSampleCount > 0) {
      Sample[] pool = this.recycledSamples;
      int size = this.recycledSampleCount - 1;
      this.recycledSampleCount = size;
      sample = pool[size];
    } else {
      sample = new Sample();
    }
    // nextSampleIndex only grows, so the index order is arrival order.
    sample.index = nextSampleIndex++;
    sample.weight = weight;
    sample.value = value;
    this.samples.add(sample);
    this.totalWeight += weight;
    // drop or shrink the oldest samples until the total weight fits
    while (this.totalWeight > this.maxWeight) {
      // Example with maxWeight 10, samples of weight 4 then 5, and a new weight of 6: the total is
      // 15 and the excess 5. The oldest (4) is removed whole, leaving 11 and an excess of 1. The
      // next (5) is cut to 4, the total reaches 10 and the loop ends.
      int excessWeight = this.totalWeight - this.maxWeight;
      Sample oldest = this.samples.get(0);
      // A sample no heavier than the excess goes whole; a heavier one keeps the remainder, so the
      // total lands exactly on maxWeight.
      if (oldest.weight <= excessWeight) {
        this.totalWeight -= oldest.weight;
        this.samples.remove(0);
        // At most 5 removed samples are kept for reuse; any further ones are simply dropped.
        if (this.recycledSampleCount < 5) {
          this.recycledSamples[recycledSampleCount++] = oldest;
        }
      } else {
        oldest.weight -= excessWeight;
        this.totalWeight -= excessWeight;
      }
    }
  }

  /**
   * percentile is a fraction of the total weight. For example, with weights 3, 5 and 2 in value
   * order, totalWeight = 10 and a percentile of 0.5 give a target of 5. The running sum reaches 8
   * at the second sample, so its value is returned.
   */
  public float getPercentile(float percentile) {
    if (this.currentSortOrder != 0) {
      Collections.sort(this.samples, VALUE_COMPARATOR);
      this.currentSortOrder = 0;
    }
    // A percentile of 0 returns the lowest value, because the first running sum is already at
    // least 0.
    float desiredWeight = percentile * this.totalWeight;
    int accumulatedWeight = 0;
    for (int index = 0; index < samples.size(); index++) {
      Sample currentSample = samples.get(index);
      accumulatedWeight += currentSample.weight;
      if (accumulatedWeight >= desiredWeight) {
        return currentSample.value;
      }
    }
    // This is reached only when the target is never met, for instance when percentile is above 1.
    // An empty list gives NaN.
    return samples.isEmpty() ? Float.NaN : samples.get(samples.size() - 1).value;
  }

}
