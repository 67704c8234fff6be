package cn.syvatec.egovplat.service;

import cn.syvatec.egovplat.core.data.Page;
import cn.syvatec.egovplat.core.data.Pageable;
import cn.syvatec.egovplat.model.identity.User;
import cn.syvatec.egovplat.security.ex.PasswordException;
import cn.syvatec.egovplat.security.ex.UserLockedException;
import cn.syvatec.egovplat.security.ex.UserNotFoundException;

import java.util.List;

/**
 * 用户服务。
 */
public interface UserService {

    /**
     * 根据ID获取用户。
     *
     * @param id 用户ID
     * @return 用户
     */
    User getUser(String id) throws UserNotFoundException;

    /**
     * 校验用户名和密码。
     *
     * @param name     用户名
     * @param password 密码明文
     * @return 用户
     */
    User validatePassword(String name, String password) throws UserNotFoundException, UserLockedException,
            PasswordException;

    /**
     * 保存用户，未散列的密码先散列。
     *
     * @param user 用户
     * @return 保存后的用户
     */
    User saveUser(User user);

    /**
     * 删除用户（标记为删除）。
     *
     * @param id 用户ID
     */
    void deleteUser(String id);

    /**
     * 根据名称分页查找未删除的用户。
     *
     * @param name    用户名或显示名称
     * @param request 分页查询请求
     * @return 分页查询结果
     */
    Page<User> findUsersByName(String name, Pageable request);

    /**
     * 根据显示名称查找用户。
     *
     * @param userName 显示名称
     * @return 用户集合
     */
    List<User> getUserList(String userName);
}
