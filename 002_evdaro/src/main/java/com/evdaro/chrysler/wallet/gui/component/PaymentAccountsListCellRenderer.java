package com.evdaro.chrysler.wallet.gui.component;

import com.evdaro.chrysler.common.gui.ResourceManager;
import com.evdaro.chrysler.common.gui.TransparentButton;
import com.evdaro.chrysler.wallet.gui.Messages;
import com.evdaro.smps.pojo.PaymentAccount;
import com.evdaro.smps.properties.P;
import com.sun.lwuit.Button;
import com.sun.lwuit.Component;
import com.sun.lwuit.Container;
import com.sun.lwuit.Image;
import com.sun.lwuit.Label;
import com.sun.lwuit.List;
import com.sun.lwuit.layouts.BoxLayout;
import com.sun.lwuit.list.ListCellRenderer;

/**
 * The layout is chosen once, in the constructor, from P._mode. A renderer built before the mode
 * changes keeps the old layout.
 */
public class PaymentAccountsListCellRenderer extends Container implements ListCellRenderer

{
    private Label _default = new Label("");
    private Label _acctType= new Label("");
    protected Label _nickName= new Label("");
    protected Label _acctNum= new Label("");
    protected Label _isSubscription= new Label("");
    protected Label _radioOff= null;
    protected Label _radioOn= null;
    
    private Image _radioOffImage = null;
    private Image _radioOnImage = null;
    private Image _defaultOn = null;
    private Image _defaultOff = null;
    private int _unfocusedBgColor;
    Button _radio = new TransparentButton();
    
    public PaymentAccountsListCellRenderer()
    {
        this.setLayout(new BoxLayout(BoxLayout.Y_AXIS));   
        _unfocusedBgColor = this.getStyle().getBgColor();
         
        _defaultOn = ResourceManager.getDefaultOn();   
        _default.getStyle().setFont(ResourceManager.getMainFont()); //set font
        _default.setAlignment(LEFT);
        _default.setPreferredW(36);
        // Padding order is top, bottom, left, right, which leaves 6 pixels to the right of the
        // default icon.
        _default.getStyle().setPadding( 0, 0, 0, 6); 
        _acctType.getStyle().setFont(ResourceManager.getMainFont()); //set font
        _acctType.setAlignment(LEFT);
        _acctType.setPreferredW(210);
        _acctType.getStyle().setMargin(14,14,0,0); //set margin
        _nickName.getStyle().setFont(ResourceManager.getMainFont()); //set font
        _nickName.setAlignment(LEFT);
        _nickName.setPreferredW(180);
        _nickName.getStyle().setMargin(14,14,0,0); //set margin
        _acctNum.getStyle().setFont(ResourceManager.getMainFont()); //set font
        _acctNum.setAlignment(LEFT);
        _acctNum.setPreferredW(180);
        _acctNum.getStyle().setMargin(14,14,0,0); //set margin
        _isSubscription.getStyle().setFont(ResourceManager.getMainFont()); //set font
        _isSubscription.setAlignment(LEFT);
        _isSubscription.setPreferredW(160);
        _isSubscription.getStyle().setMargin(14,14,0,0); //set margin

        //construct cell renderer container
        Container listRenderer = new Container();
        listRenderer.setPreferredH(44);
        listRenderer.setLayout(new BoxLayout(BoxLayout.X_AXIS));
       
        //add components to cellrenderer container
        listRenderer.addComponent(_default);
        listRenderer.addComponent(_nickName);
        listRenderer.addComponent(_acctNum);
        // Mode 3 is the one WalletFactory.startSelectPmt sets, so only that flow gets a radio
        // button instead of the subscription label.
        if (P._mode == 3)            //check if we are on select payment screen
        {
            _radio.setIcon(ResourceManager.getRadioOff());
            // LWUIT margin order is top, bottom, left, right, so this gives a 70-pixel left inset.
            _radio.getStyle().setMargin(0, 0, 70, 10);
            listRenderer.addComponent(_radio);
        }
        else                        //if we are not, we don't need radio buttons
            listRenderer.addComponent(_isSubscription);

        
        //add cellrenderer container to L&F cellrenderer
        addComponent(listRenderer);
       
        
        //add line to bottom of cell
        Container lineContainer = new Container();
        lineContainer.setLayout(new BoxLayout(BoxLayout.X_AXIS)); //separate container holding the line
        
        // The separator lives in its own container, with a fixed 535-pixel width that does not
        // depend on the display width.
        Label l = new Label(Image.createImage(535,1));
        l.getStyle().setFgColor(0x424242);
        l.getUnselectedStyle().setFgColor(0x424242);
        l.getStyle().setBgImage(null);
        l.setAlignment(LEFT);
        lineContainer.addComponent(l);
        addComponent(lineContainer);        
    }
    
    /**
     * value must be a PaymentAccount. The same container is returned for every row, so every label
     * and icon is reassigned on each call.
     */
    public Component getListCellRendererComponent(List list, Object value, int index, boolean isSelected) 
    {
        //This assumes a specialized model. An ad-hoc model can be used to make it more reusable
        PaymentAccount item = (PaymentAccount)value;
        this.getStyle().setBgColor(isSelected ? 0xff0000 : _unfocusedBgColor);
        
        if (item.isDefaultPayment())        //Code to turn on Default Payment icon
        {
           // The icon is set again on every call because the label is shared with rows that hid
           // it.
           _default.setIcon(_defaultOn);        //set the icon
           _default.setVisible(true);           //set visible
        }
        else
        {
                   _default.setVisible(false);
        }
            _acctType.setText(item.getCardAssociation());
            _nickName.setText(item.getNickName());               
            _acctNum.setText(item.getMaskedAccountNumber());
            _isSubscription.setText(Messages.getString("SUBSCRIPTION"));
            
            if(isSelected)      //For SELECT screen - check to see if this is the selected cell radio. if yes, turn on
            {
                // isSelected marks the row under the list's selection. The radio icon follows it,
                // so only one row shows as on.
                _radio.setIcon(ResourceManager.getRadioOn());
            }
            else
                 _radio.setIcon(ResourceManager.getRadioOff());
        return this;
        
    }
    
    
    /**
     * This changes the background of the one shared renderer; each row sets it again when it is
     * rendered, so only the selected row stays red.
     */
    public Component getListFocusComponent(List list) 
    {
        //style menu item use RED as focussed    
        this.getStyle().setBgColor(0xff0000);
       
        return null;
    }
    
}
