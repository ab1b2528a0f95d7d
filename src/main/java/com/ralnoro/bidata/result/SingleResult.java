package com.ralnoro.bidata.result;

/**
 * A holder of one result that may be set later (the grand total of a query): it answers as the
 * result it holds. resultDefined says whether one is set; until then it must not be read.
 */
public class SingleResult extends AbstractSingleResultComposite {

	public SingleResult() {
	}

	public void setResult(InternalResultInterface result) {
		_result = result;
	}

	public InternalResultInterface getResult() {
		return _result;
	}

	/** Whether a result is set. */
	public boolean resultDefined() {
		return _result != null;
	}

	public String toString() {
		return resultDefined() ? super.toString() : "SingleResult (no result)";
	}
}
