/*
 * Five constants, ordinals 0 to 4 in declaration order, one per sale-house option group.
 */
package com.galnebex.ant.common.help;

public enum SaleHouseEnum {

	SALE_TYPE, SALE_AREA, SALE_DECORATE, SALE_TOWARD, SALE_HOUSE_TYPE,

}
