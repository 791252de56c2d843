/*
 * Checked exception with a message, declared wherever the shared database instance is obtained.
 */
package modelo;

public class ExceptionCanNotCreateBBDD extends Exception
{
    public ExceptionCanNotCreateBBDD(String msg) {

        super(msg);
    }

}
