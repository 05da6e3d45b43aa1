// Stand-in for the DongLian (dynamicode P27) reader SDK's CTransType: the transaction type passed with the amount.
package com.dynamicode.p27.lib.jifu;

public enum CTransType {
	TRADE
}
