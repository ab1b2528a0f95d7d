package com.ralnoro.analytics.qc.graphics.info;

/*
	This class contains all the information
	for the zones graphing and drawing.
*/
public class ZoneInfo {
		
		
		public boolean			show;
		public boolean			showLines;
		public boolean			showLabels;
		public boolean			showValues;
		
		public double			stdDev;
		
		//area of the chart to imprint
		//this number is taken off of the
		//ZoneOptions keyword or defaulted
		//to middle
		public int				position;
		
		//internal computed arrays for the
		//possible zones
		public int[]			index =  new int[6];		// gt ge le lt from 1 to 3 to centerline to 1 to 3
		public String[]			label =  new String[6];
		public String[]			valstr = new String[6];
		public double[]			value =  new double[6];
		
		//use internal computed std dev
		//or dependent/independent controls
		public boolean			independent;
	}
