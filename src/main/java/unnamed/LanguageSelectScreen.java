package unnamed;

public final class LanguageSelectScreen extends ResourceScreen {
  private static String layoutPath = "screens/lang.select.xml";
  
  @Override
  public final boolean handleEvent(BaseGameEvent event) {
    // Event types from 1024 upward are the language buttons.
    if (event.getType() >= 1024) {
      reset();
      // Example: event type 1026 selects the locale at index 2.
      LocaleManager.selectAt(event.getType() - 1024);
      return true;
    } else {
      return super.handleEvent(event);
    }
  }
  
  public LanguageSelectScreen() {
    super(layoutPath);
  }
  
  @Override
  public final void initialize() {
    super.initialize();
    
    this.setSuspended(true);
    
    ItemGroup list = (ItemGroup) findComponent("list");
    // Without a "list" component, a new group is centred on the screen.
    if (list == null) {
      list = new ItemGroup();
      list.setPosition(ScreenManager.scaledWidth(0.5f), ScreenManager.scaledHeight(0.5f), 1);
      list.setAlignment(0.5f, 0.5f);
      this.addChild(list);
    }
    
    TiledButton selector = (TiledButton) findComponent("selector");
    SpriteSheet selectorSource = null;
    if (selector != null) {
      selectorSource = selector.getSource();
    } else {
      // Fallback button frames: the image "sysbtn.png" cut into 3 columns and 2 rows.
      selectorSource = new SpriteSheet(model.getImage("sysbtn.png"), 3, 2);
    }
    
    Point3D origin = new Point3D(0, 0, 1);
    
    LocaleTable[] locales = LocaleManager.getLocales();
    
    for (int i = 0; i < locales.length; i++) {
      TiledButton button = new TiledButton();
      button.copyFrom(origin);
      button.setId(1024 + i);
      button.setEvent(new BaseGameEvent(button, 1024 + i));
      button.setSource(selectorSource);
      button.setWidth(ScreenManager.scaledWidth(0.5f));
      button.setAlignment(0.5f, 0.5f);
      
      list.addChild(button);
      
      // Marks the button of the active locale as selected.
      if (LocaleManager.getCurrent() == locales[i]) {
        list.select(button);
      }
      
      TextLabel label = new TextLabel();
      label.copyFrom(origin);
      // Above its button: equal z would store the first label under the first button.
      label.shiftZ(1);
      label.setText(locales[i].displayName);
      label.setFont(locales[i].defaultTag);
      
      Log.info(this, "add " + locales[i].toString());
      
      label.setAlignment(0.5f, 0.5f);
      label.applyState(1);
      
      list.addChild(label);
      
      // Each entry sits one and a half frame heights below the last; with 40-pixel frames the step
      // is 60.
      origin.translate(0, selectorSource.getFrameHeight() * 3 / 2);
    }
    
    list.invalidate();
  }
}
