package com.evlevio.bestpayclientlite.location;

/**
 * Holds one province code and name pair read from the province table.
 */
public final class ProvinceItem {
	public String code;   //省份代码
	public String name;   //省份名称

	/**
	 * 方法参数名称：省份代码、省份名称
	 */
	public ProvinceItem(String code, String name ) {
		this.code = code;
		this.name = name;
	}
}
