/*
 * Property page for a Batch block built on the queue page, so the settings it edits belong to the
 * batch's internal queue, with capacity presented as batch size. After the queue page applies its
 * values, onApply passes the queue capacity to setBatchSize, so a surplus of waiting entities is
 * batched out.
 */
package com.ralnoro.analytics.simulation.block.des.batch;

import com.ralnoro.analytics.simulation.block.des.queue.QueueAttrPage;

import java.text.NumberFormat;

import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ChangeListener;

public class BatchAttrPage extends QueueAttrPage {
	private static final String BATCH_SIZE_LABEL = "batch.size.label.txt";
	private static final String INIT_ERROR_MSG = "init.error.gui.msg.txt";

	private Batch _batchBlock;

	public BatchAttrPage(ChangeListener l) {
		super(l);
	}

	public BatchAttrPage() {
	}

	@Override
	public void init(Object block) {
		// Only Batch instances are accepted; anything else, including null, raises
		// IllegalArgumentException.
		if (block == null || !(block instanceof Batch)) {
			throw new IllegalArgumentException(Batch.getResourceString(Batch.class, INIT_ERROR_MSG));
		}
		_batchBlock = (Batch) block;
		super.init(_batchBlock.getInternalQueue());
	}

	@Override
	public void onApply() {
		super.onApply();
		_batchBlock.setBatchSize(_batchBlock.getInternalQueue().getCapacity());
	}

	@Override
	protected JPanel createCapacityPanel() {
		JPanel p = super.createCapacityPanel();
		// The row is rebuilt with a batch-size label, an integer field and the infinite-capacity
		// check box.
		p = new JPanel();
		p.setLayout(new BoxLayout(p, BoxLayout.X_AXIS));
		JLabel capLabel = new JLabel(_batchBlock.getResourceString(BATCH_SIZE_LABEL));
		p.add(capLabel);
		p.add(_capField = createFormattedTextField(NumberFormat.getIntegerInstance(), true));
		capLabel.setLabelFor(_capField);
		p.add(_infiniteCapacityCheckBox);
		_infiniteCapacityCheckBox.getAccessibleContext().setAccessibleName(
				capLabel.getText() + " " + _infiniteCapacityCheckBox.getText());

		int currentCapacity = _batchBlock.getBatchSize();
		// Integer.MAX_VALUE stands for an unlimited size, shown as a ticked check box and a
		// disabled field.
		if (currentCapacity == Integer.MAX_VALUE) {
			_infiniteCapacityCheckBox.setSelected(true);
			_capField.setValue(Integer.MAX_VALUE);
			_capField.setEnabled(false);
		} else {
			_capField.setValue(currentCapacity);
		}
		p.setBorder(new EmptyBorder(8, 8, 8, 8));
		return p;
	}
}
