/*
 * Holds one city's area code and name, as LocationDatabase.getCities reads them from the city
 * table.
 */
package com.evlevio.bestpayclientlite.location;

public final class CityItem {
	public String code;   //地区代码
	public String name;   //地区名称

	/**
	 * 方法参数名称：地区代码、地区名称
	 */
	public CityItem(String code, String name ) {
		this.code=code;
		this.name=name;
	}
}
