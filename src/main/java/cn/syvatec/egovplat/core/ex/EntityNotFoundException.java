/*
 * Unchecked error whose message is the entity's simple class name, a colon, and then the given
 * text.
 */
package cn.syvatec.egovplat.core.ex;

/**
 * 实体不存在。
 */
public class EntityNotFoundException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    public EntityNotFoundException(Class<?> entityClass, String message) {
        super(entityClass.getSimpleName() + ": " + message);
    }
}
