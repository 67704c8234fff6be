/*
 * Base for typed repositories. The subclass's first generic argument fixes the entity class. Every
 * method works through the SessionFactory's current session, so setSessionFactory must run first
 * and a session must be bound, for example by an open transaction. Paged finders run a count query
 * and a windowed query and wrap both results in a PageImpl.
 */
package cn.syvatec.egovplat.core.support.hibernate;

import cn.syvatec.egovplat.core.data.Page;
import cn.syvatec.egovplat.core.data.PageImpl;
import cn.syvatec.egovplat.core.data.Pageable;
import cn.syvatec.egovplat.core.ex.EntityNotFoundException;

import com.mysema.query.jpa.impl.JPAQuery;
import com.mysema.query.types.Predicate;
import com.mysema.query.types.path.PathBuilder;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.hibernate.query.Query;
import org.springframework.core.GenericTypeResolver;

/**
 * 基于 Hibernate 的数据仓库基类，使用当前事务的会话。
 *
 * @param <T>  实体类型
 * @param <ID> 主键类型
 */
@SuppressWarnings("unchecked")
public abstract class HibernateRepo<T, ID extends Serializable> {

    /**
     * Resolved from the concrete subclass, so class UserRepo extends HibernateRepo<User, String>
     * gives User.class.
     */
    private final Class<T> entityClass = (Class<T>) GenericTypeResolver.resolveTypeArguments(getClass(), HibernateRepo.class)[0];
    private SessionFactory sessionFactory;

    public void setSessionFactory(SessionFactory sessionFactory) {
        this.sessionFactory = sessionFactory;
    }

    protected Session getSession() {
        return sessionFactory.getCurrentSession();
    }

    /**
     * 根据主键获取实体，不存在时抛出异常。
     */
    protected T load(ID id) throws EntityNotFoundException {
        // Builds on get and turns a null result into an EntityNotFoundException that names the
        // class and the id.
        T entity = get(id);
        if (entity == null) {
            throw new EntityNotFoundException(entityClass, String.valueOf(id));
        }
        return entity;
    }

    /**
     * 根据主键获取实体，不存在时返回 null。
     */
    protected T get(ID id) {
        return getSession().get(entityClass, id);
    }

    /**
     * 根据多个主键获取实体。
     */
    protected Map<ID, T> mget(Collection<ID> ids) {
        Map<ID, T> result = new HashMap<ID, T>();
        // Null entries from multiLoad are skipped, so the map holds only found entities, each
        // keyed by its session identifier.
        for (T entity : getSession().byMultipleIds(entityClass).multiLoad(new ArrayList<ID>(ids))) {
            if (entity != null) {
                result.put((ID) getSession().getIdentifier(entity), entity);
            }
        }
        return result;
    }

    /**
     * 根据唯一属性获取实体，不存在时返回 null。
     */
    protected T getByNaturalId(String property, Object value) {
        // property must be a mapped property path of the entity. setMaxResults(1) keeps
        // uniqueResult from throwing when several rows match.
        return (T) getSession().createQuery("from " + entityClass.getName() + " t where t." + property + " = :value")
                .setParameter("value", value).setMaxResults(1).uniqueResult();
    }

    /**
     * 根据查询条件分页查找，条件为空时查找全部。
     */
    protected Page<T> find(Predicate predicate, Pageable pageable) {
        PathBuilder<T> path = new PathBuilder<T>(entityClass, "t");
        // The root alias is "t". A null predicate adds no condition, so all rows are counted and
        // listed.
        JPAQuery query = new JPAQuery(getSession()).from(path).where(predicate);
        // The count runs before offset and limit are applied, so total covers every matching row.
        long total = query.count();
        return new PageImpl<T>(query.offset(pageable.getOffset()).limit(pageable.getSize()).list(path), total, pageable);
    }

    /**
     * 根据 HQL 分页查找。
     */
    protected Page<T> findByHql(String hql, Pageable pageable) {
        return findByHql(hql, new HashMap<String, Object>(), pageable);
    }

    /**
     * 根据带命名参数的 HQL 分页查找。
     */
    protected Page<T> findByHql(String hql, Map<String, Object> params, Pageable pageable) {
        // Strips a trailing order by and prefixes select count(*), so "from User u where u.status
        // = :s order by u.name" becomes "select count(*) from User u where u.status = :s". The HQL
        // must therefore begin with from.
        String countHql = "select count(*) " + hql.replaceAll("(?i)\\s+order\\s+by\\s.*$", "");
        // Each map entry binds the named parameter with the same key.
        long total = (Long) getSession().createQuery(countHql).setProperties(params).uniqueResult();
        List<T> content = getSession().createQuery(hql).setProperties(params)
                .setFirstResult(pageable.getOffset()).setMaxResults(pageable.getSize()).list();
        return new PageImpl<T>(content, total, pageable);
    }

    protected T saveOrUpdate(T entity) {
        getSession().saveOrUpdate(entity);
        return entity;
    }

    protected T merge(T entity) {
        // Returns the managed instance that Hibernate copied the state onto, which may not be the
        // argument.
        return (T) getSession().merge(entity);
    }

    /**
     * Ids with no row are skipped; each found entity is deleted one at a time.
     */
    protected void deleteByIds(Collection<ID> ids) {
        for (ID id : ids) {
            T entity = get(id);
            if (entity != null) {
                getSession().delete(entity);
            }
        }
    }

    /**
     * 创建带位置参数（?）的 HQL 查询。
     */
    protected Query hql(String hql, Object... args) {
        Query query = getSession().createQuery(hql);
        // Positional parameters are bound from index 0 in argument order.
        for (int i = 0; i < args.length; i++) {
            query.setParameter(i, args[i]);
        }
        return query;
    }

    protected List<T> list(Query query) {
        return query.list();
    }

    protected long count(Query query) {
        // Counts by listing every row and taking the list size.
        return query.list().size();
    }
}
