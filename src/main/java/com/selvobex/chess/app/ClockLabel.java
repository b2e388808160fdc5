package com.selvobex.chess.app;

import javax.swing.JLabel;

/**
 * Displays the model's description and updates when the model changes.
 */
final class ClockLabel extends JLabel implements Listener {
    
    private static final long serialVersionUID = -8714428745518236256L;
    
    /**
     * The listener is registered only after construction finishes, so the model never sees a
     * half-built label.
     */
    static ClockLabel create(LicenseStatusModel model){
        ClockLabel dl = new ClockLabel(model);
        model.addListener(dl);
        return dl;
    }
    
    private final LicenseStatusModel model;
    
    /**
     * Constructs a new {@code ClockLabel} which displays the specified model's description.
     */
    private ClockLabel(LicenseStatusModel model) {
        super();
        this.model = model;
    }

    /**
     * Stores the {@link LicenseStatusModel#getDescription() description} of the model. The actual painting is carried out by JLabel's paint method.
     */
    @Override
    public void onNotify(Notifier source, Object event){
        // Source and event are ignored; every notification reloads the whole description. Until
        // the first one, the label is empty.
        setText(model.getDescription());
    }

}
