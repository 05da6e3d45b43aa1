// Stand-in for the ShenZhou (anfu ANF01) reader SDK's CTransType: the transaction type passed with the amount.
package com.anfu.anf01.lib.jifu;

public enum CTransType {
	TRADE
}
