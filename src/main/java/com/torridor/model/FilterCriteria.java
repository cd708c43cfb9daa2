/*
 * Holds three filter lists: numbers, ids and keywords.
 */
package com.torridor.model;

import java.util.ArrayList;

public class FilterCriteria {

	public ArrayList numbers = new ArrayList();

	public ArrayList ids = new ArrayList();

	public ArrayList keywords = new ArrayList();

}
