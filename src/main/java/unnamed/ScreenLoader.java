/*
 * Drives the markup parser over a screen file and turns elements into a widget tree rooted at the
 * screen. Every start tag pushes exactly one stack entry, null when the element makes no widget,
 * so endElement can always pop one. A widget attaches only to the entry directly below it, so one
 * nested in a null entry is left unattached. Each callback also reports progress as the share of
 * the file's bytes read so far.
 */
package unnamed;

/**
 * ScreenLoader builds {@link Widget} trees for a {@link GameScene} from markup files.
 * 
 * The element names "res", "param" and those starting with "ref." are handled specially;
 * every other element creates a widget that is added to the enclosing one.
 */
public final class ScreenLoader extends MarkupHandler
{

    private WidgetFactory widgetFactory;
    private GameScene   screen;
    private MarkupParser markupParser;
    /**
     * The screen sits at the bottom, and every non-null entry, the screen included, is cast to
     * WidgetFilter when a child arrives.
     */
    private SortedList widgetStack;

    public ScreenLoader()
    {
        widgetFactory = new WidgetFactory();
        screen = null;
        markupParser = new MarkupParser();
        widgetStack = new SortedList();
    }

    private String resolveRefs( String refName, ConfigTable params )
    {
        // A name with a dot, such as "button.big", merges the model attributes of "button" and
        // then "big" into params and returns "button"; a leading dot counts as no dot.
        if( refName.indexOf( '.' ) > 0 )
        {
            String atoms[] = StringUtils.split( refName, "." );
            String name    = atoms[0];
            for( int i = 0; i < atoms.length; i++ )
            {
                String paramName   = atoms[i];
                ConfigTable attributes = screen.getModel().getAttributes( paramName );
                if( attributes != null )
                {
                    params.mergeFrom( attributes );
                }
            }

            return name;
        } else
        {
            ConfigTable attributes = screen.getModel().getAttributes( refName );
            if( attributes != null )
            {
                params.mergeFrom( attributes );
            }
            return refName;
        }
    }
    
    private void updateProgress()
    {
        if( PlatformHolder.hasInstance())
        {
            Platform platform = PlatformHolder.getInstance();
            ByteCountingReader counter = markupParser.reader;
            float progress = 0.0F;
            if( counter != null && counter.length > 0L )
            {
                // 2048 of 8192 bytes read gives 0.25; no reader or a zero length reports 0.
                progress = (float)counter.bytesRead / counter.length;
            }
            platform.setLoadProgress( progress );
        }
    }
    
    public final void startDocument()
    {
        updateProgress();
    }

    public final void startElement( String refName, ConfigTable params )
    {
        updateProgress();
        
        ResourcePath model = screen.getModel();
        String componentName;
        if( refName.equalsIgnoreCase( "res" ) )
        {
            String path = params.getString( "path" );
            // A missing path is only logged; addPath still receives it.
            if( path == null || ( path.length() == 0 ) )
                Log.error( this, "wrong path attribute." );
            model.addPath( path );
            widgetStack.add( null );
            return;
        }
        
        if( refName.equalsIgnoreCase( "param" ) )
        {
            screen.getProperties().mergeFrom( params );
            widgetStack.add( null );
            return;
        }
        
        if( refName.startsWith( "ref." ) )
        {
            String symbol = resolveRefs( refName.substring( 4 ), params );
            ConfigTable newValues = new ConfigTable();
            // The merged attributes are copied into a fresh table stored under the first name
            // part, so "ref.big.button" defines "big" from "big", "button" and the element's own
            // attributes.
            newValues.mergeFrom( params );
            screen.getModel().putAttributes( symbol, newValues );
            widgetStack.add( null );
            return;
        }
        
        // resolveRefs runs even when a class attribute is given, so the named attribute sets are
        // always merged into params.
        componentName = params.getString( "class", resolveRefs( refName, params ) );
        Widget child = null;

        // Use the element factory, if available.
        if( screen instanceof ElementFactory )
        {
            child =  ((ElementFactory)screen).create( componentName, params, model );
        }
        
        // If the factory didn't exist or didn't yield a result,
        // use the default.
        if( child == null )
        {
            child = widgetFactory.create( componentName, params, model );
        }
        
        if( child != null )
        {
            if( widgetStack.peek() != null )
                ((WidgetFilter)widgetStack.peek()).addChild( child );
            widgetStack.add( child );
            if( params.getBoolean( "focused", false ) && ( child instanceof SelectableItem ) )
                ((SelectableItem)child).trySelect();
        } else
        {
            // A null entry keeps the pop in endElement matched even when no factory builds the
            // element.
            widgetStack.add( null );
        }
    }

    public final void endDocument()
    {
        updateProgress();
    }

    public final void endElement( String refName )
    {
        updateProgress();
        widgetStack.pop();
    }

    public final void text( String text )
    {
        updateProgress();
        // Text goes only to a WrappedLabel on top of the stack; other text is ignored.
        Object parent = widgetStack.peek();
        if( parent instanceof WrappedLabel )
            ((WrappedLabel)parent).setText( text );
    }

    public final boolean load( GameScene screen, String path )
    {
        if( screen == null )
        {
            Log.error( this, "null screen" );
            return false;
        }
        
        boolean success = false;
        this.screen = screen;
        // The stack is reset on each load, so one loader can be reused; load returns false for a
        // null screen, a missing file or a parse exception.
        widgetStack.clear();
        widgetStack.add( screen );
        Resource asset = screen.getModel().getFile( path );
        if( asset != null )
        {
            try
            {
                markupParser.parse( asset, this );
                success = true;
            }
            catch( Exception ex )
            {
                Log.logException( this, ex );
            }
        }
        
        return success;
    }
    
    public final Resource findAsset( String asset )
    {
        // Needs a prior load, which sets screen.
        return screen.getModel().getFile( asset );
    }
}
