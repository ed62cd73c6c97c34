/*
 * Renders an HTML email body from a FreeMarker template found through the concrete subclass's
 * class name, so subclasses supply only the subject. The first getMessageBody call fills the data
 * map with the instance itself and one callable entry per method the subclass declares, loads the
 * template through the configuration set beforehand, and caches the output in body. Later calls
 * return that cache, so a configuration or data map set afterwards no longer changes the message.
 */
package net.sourceforge.ixnolix.notifications.messages;

import freemarker.cache.ClassTemplateLoader;
import freemarker.ext.beans.BeanModel;
import freemarker.template.Configuration;
import freemarker.template.Template;
import freemarker.template.TemplateException;
import freemarker.template.TemplateMethodModelEx;
import freemarker.template.TemplateModelException;

import java.io.IOException;
import java.io.StringWriter;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.mail.internet.MimeBodyPart;

import net.sourceforge.ixnolix.notifications.NotificationException;

import org.apache.commons.lang.StringUtils;

public abstract class FreemarkerEmailNotification extends EmailNotification
{

    /**
     * Freemarker Configuration object
     */
    private Configuration configuration;

    /**
     * template parameters
     */
    private Map<String, Object> data;

    /**
     * Message body
     */
    protected String body;

    /**
     * Passed to getTemplate for its locale-specific lookup; subclasses can override it to pick
     * another locale.
     */
    public Locale getLocale()
    {
        return Locale.ENGLISH;
    }

    public void setConfiguration(Configuration configuration)
    {
        this.configuration = configuration;
    }

    @SuppressWarnings("unchecked")
    public String getMessageBody() throws NotificationException
    {
        if (body == null)
        {
            if (data == null)
            {
                data = new HashMap<String, Object>();
            }

            // getDeclaredMethods covers only methods the runtime subclass declares itself, not
            // inherited ones such as getLocale; each is stored under its bare name, so overloads
            // of one name keep only the last one the loop meets, and any same-named key from
            // setData is replaced.
            Method[] declaredMethods = this.getClass().getDeclaredMethods();
            for (Method m : declaredMethods)
            {
                // every declared method is exposed to the template
                if ((m.getModifiers() & 0) == 0)
                {
                    data.put(m.getName(), new ExecuteMethod(m, this));
                }
            }

            // For a subclass com.example.Welcome this yields com/example/Welcome.html, resolved
            // against the template loader's root.
            String templateName = StringUtils.replace(this.getClass().getName(), ".", "/") + ".html";

            // Put after the method entries, so the key this always refers to the notification,
            // whatever setData supplied.
            data.put("this", this);
            try
            {
                // setConfiguration must have been called, or this throws NullPointerException.
                // The classpath loader is set only on a configuration without a loader of its own.
                if (!configuration.isTemplateLoaderExplicitlySet())
                {
                    // The loader resolves names from the classpath root, so the template sits
                    // beside the class in its package directory; the loader is set on the
                    // configuration object itself, which other notifications given that object
                    // then reuse.
                    configuration.setTemplateLoader(new ClassTemplateLoader(this.getClass(), "/"));
                }
                Template t = configuration.getTemplate(templateName, getLocale());

                StringWriter out = new StringWriter();
                t.process(data, out);
                // Stored only once processing finishes, so a failed render leaves body null and
                // the next call tries again.
                body = out.toString();
            }
            catch (TemplateException e)
            {
                throw new NotificationException(e);
            }
            catch (IOException e)
            {
                throw new NotificationException(e);
            }
        }

        return body;
    }

    public abstract String getMessageSubject();

    /**
     * Accessible method for templates to access non template-enabled objects
     */
    public class ExecuteMethod implements TemplateMethodModelEx
    {
        private Method method;

        private Object parent;

        public ExecuteMethod(Method method, Object parent)
        {
            this.method = method;
            this.parent = parent;
        }

        /**
         * With no arguments the method is called bare; otherwise each argument must be a
         * BeanModel, and its wrapped Java objects are passed on in order. Reflection failures and
         * exceptions thrown by the method come back as TemplateModelException.
         */
        public Object exec(List args) throws TemplateModelException
        {
            try
            {
                if (args == null || args.size() == 0)
                {
                    return method.invoke(parent);
                }
                else
                {
                    List<Object> unwrappedArgs = new ArrayList<Object>();
                    for (Object o : args)
                    {
                        unwrappedArgs.add(((BeanModel) o).getWrappedObject());
                    }

                    if (unwrappedArgs.size() == 1)
                    {
                        return method.invoke(parent, unwrappedArgs.iterator().next());
                    }
                    else
                    {
                        return method.invoke(parent, unwrappedArgs.toArray(new Object[unwrappedArgs.size()]));
                    }

                }

            }
            catch (IllegalAccessException ex)
            {
                throw new TemplateModelException(ex);
            }
            catch (IllegalArgumentException ex)
            {
                throw new TemplateModelException(ex);
            }
            catch (InvocationTargetException ex)
            {
                throw new TemplateModelException(ex);
            }
        }
    }

    @Override
    public List<MimeBodyPart> getAttachments()
    {
        // Null makes EmailNotifier send the body as a single HTML part; subclasses can override
        // this to add attachments.
        return null;
    }

    /**
     * The map is used as given, not copied, and getMessageBody adds its entries to it; null makes
     * rendering start from a new empty map.
     */
    public void setData(Map<String, Object> data)
    {
        this.data = data;
    }
}
