package com.ralnoro.analytics.cmpfunceditor.visuals;

import com.ralnoro.analytics.cmp.resources.ResourceManager;
import com.ralnoro.analytics.cmp.ui.messages.ConfirmMessageVerifier;
import com.ralnoro.analytics.cmpfunceditor.data.ETSSasCodeSummary;
import com.ralnoro.analytics.cmpfunceditor.exceptions.FeEntityMoveException;

import java.awt.Component;
import java.text.MessageFormat;

import javax.swing.JDialog;
import javax.swing.JOptionPane;

/**
 * Move prompt that performs the request through renameEntity, with the destination library,
 * dataset, package and group.
 */
public class FCmpMove extends FCmpMvCpRnBase implements
                ConfirmMessageVerifier {

        /**
         * Only returned by getComponent. Validation dialogs are parented to the prompt panel, not
         * to this component.
         */
        Component _windowComponent = null;


        static {
                ResourceManager.loadBundle(FCmpComponentKeys.class);
        }

        /**
         * Construct an instance of this class. Requires the thisEntity parm to
         * be non-null.
         * 
         * @param thisEntity
         */
        public FCmpMove(ETSSasCodeSummary thisEntity, Component windowComponent) {
                // The one-argument base constructor turns displayMoveConfirm on, so moving a
                // function asks for confirmation during validation.
                super(thisEntity);
                _windowComponent = windowComponent;
        }

        public Component getComponent() {
                return _windowComponent;
        }

        public String getTitle() {
                return getMoveTitle(getEntity().getType(), getOldFullName());
        }

        /**
         * The destination values come from the last successful validateInput. They are null until
         * validation has passed once.
         */
        public void submit() throws FeEntityMoveException {
                getEntity().getDataModelManager().renameEntity(getEntity(),
                                                               getDestLibraryName(),
                                                               getDestDatasetName(),
                                                               getDestPackageName(), 
                                                               getDestGroupName(),
                                                               getDestEntityName());
        }

        /**
         * Status and display error text share one resource key, so both show the same message.
         */
        public String getStatusErrorMsg() {
                return MessageFormat.format(ResourceManager.getString("FCmp.MoveEntity.StatusMsg.Failed.fmt.txt"),
                                new Object[] { getOldFullName(),
                                                getNewFullName() });
        }

        public String getDisplayErrorMsg() {
                return MessageFormat.format(ResourceManager.getString("FCmp.MoveEntity.StatusMsg.Failed.fmt.txt"),
                                new Object[] { getOldFullName(),
                                                getNewFullName() });
        }

        public String getStatusStartMsg() {
                return MessageFormat.format(ResourceManager.getString("FCmp.MoveEntity.StatusMsg.Begin.fmt.txt"),
                                new Object[] { getOldFullName(),
                                                getNewFullName() });
        }

        public String getStatusSuccessfulCompleteMsg() {
                return MessageFormat.format(ResourceManager.getString("FCmp.MoveEntity.StatusMsg.Success.fmt.txt"),
                                new Object[] { getOldFullName(),
                                                getNewFullName() });
        }

        public String getStatusAbortCompleteMsg() {
                return MessageFormat.format(ResourceManager.getString("FCmp.MoveEntity.StatusMsg.Aborted.fmt.txt"),
                                new Object[] { getOldFullName(),
                                                getNewFullName() });
        }

        /**
         * Verifies the user input when the dialog is confirmed; any other
         * selection is accepted without validation.
         * 
         * @return true if input entered "verified ok" and false if not and the
         *         prompt should be displayed again to adjust the settings to be
         *         acceptable.
         * @param parentOfMessage
         *                the parent dialog of this message.
         * @param message
         *                the <code>Object</code> to display
         * @param messageType
         *                the option the user selected on the dialog
         */
        public boolean verifyInput(JDialog parentOfMessage, Object message,
                        int messageType) {
                // Any choice other than Yes closes the prompt without validation. Only Yes can
                // send the user back to correct the input.
                if (messageType != JOptionPane.YES_OPTION)
                        return true;

                return validateInput();
        }

        /**
         * Registration is ignored; this class is its own verifier.
         */
        public void add(ConfirmMessageVerifier listener) {
        }

}
