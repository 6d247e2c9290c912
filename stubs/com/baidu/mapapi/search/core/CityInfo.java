// Stand-in for the Baidu map SDK's search result type (com.baidu.mapapi.search.core.CityInfo): the app only declares a field of it.
package com.baidu.mapapi.search.core;

public class CityInfo {
}
