/*
 * One node of the region tree in the asset pca-code.json, read with fastjson: a province holds
 * its cities, a city its counties; areaId is the region code.
 */
package com.valtevio.utilslib.entity;

import java.util.List;

public class PCAEntity {
    public String areaId;
    public String areaName;
    public List<PCAEntity> cities;
    public List<PCAEntity> counties;
}
